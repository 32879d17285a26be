/*
 * Draws a stroked arc of a fixed circle whose colour sweeps through a red, green and blue
 * gradient, growing it from zero to 300 degrees as a simple animation. The constructor builds the
 * paint and bounds, then starts a background thread that raises currentSweepAngle by one degree
 * per step and calls postInvalidate, so onDraw on the UI thread repaints the arc at its latest
 * length.
 */
package md.ControlView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.view.View;

public class ColorProgress extends View{
    private Paint mPaint;//画笔
    private RectF mRectF;//每条弧线的外接矩形
    private int x = 100;//圆心坐标
    private int y = 100;
    private int r = 80;//半径
    private int startAngle = 270;//开始角度
    private int sweepAngle = 300;//弧线绘制的角度总和
    private int speed = 10;//速度
    private int currentSweepAngle = 0;//当前已经绘制的弧线角度
    private int[] mColors = new int[]{
        Color.RED, Color.GREEN, Color.BLUE, Color.RED
    };//弧线颜色，注意，其中首尾颜色必须一致，这样才会有颜色过渡渐变的效果
    private SweepGradient mShader = new SweepGradient(x, y, mColors, null); //颜色渐变器

    public ColorProgress(Context context) {
        super(context);
        Matrix matrix = new Matrix();
        // SweepGradient starts at 0 degrees, the 3 o'clock position; rotating it by startAngle
        // around the centre lines the gradient's start up with the arc's start at the top.
        matrix.setRotate(startAngle, x, y);
        mShader.setLocalMatrix(matrix);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//创建画笔并且消除锯齿
        mPaint.setStrokeWidth(5);//线宽
        mPaint.setStyle(Paint.Style.STROKE);//设置空心
        mPaint.setShader(mShader);//给画笔设置颜色渐变器
        mRectF = new RectF(x - r, y - r, x + r, y + r);//创建每条弧线的外接矩形
        for(int i = 0; i< 255; i++){
            r = i;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                //在这里，我们使用一条一条绘制弧线的方法。即使用canvas#drawArc方法。
                //我们会在每次记录已经绘制的弧线角度，这样就能让弧线连续起来，才会有连贯的过程。
                for(int i = 0; i <= sweepAngle;i++){
                    currentSweepAngle = i;
                    //使用postInvalidate刷新界面，会调用onDraw方法
                    postInvalidate();
                    try {
                        // 100 / speed is integer division: with speed 10 each step waits 10 ms, so
                        // the 301 steps take about three seconds.
                        Thread.sleep(100 / speed);//数字越大，越快绘制完成
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(mRectF, startAngle, currentSweepAngle, false, mPaint);
    }
}
