/*
 * Flies a small round orange text bubble from a source view to a fixed end view inside a host
 * layout. startAnimation adds the bubble to the parent and converts both views' window positions
 * into the parent's coordinates. It then builds a quadratic curve between them and drives a 200 ms
 * ValueAnimator along the curve's measured length, moving the bubble by translation on each frame.
 * The bubble is removed when the animator ends, and an optional listener receives the start and
 * end events.
 */
package md.Application.PanDian.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import md.Application.R;

import utils.DensityUtils;

public class InvCheckItemAddAnimator {
    private ViewGroup parentView; //动画的parent view
    private Context mContext; //上下文
    private View endView; //终点view
    /**
     * Replaced on every startAnimation call, while each running update listener reads this field
     * on every frame rather than keeping its own copy.
     */
    private PathMeasure mPathMeasure;//路径测量工具
    private InvAddAnimatorListener invAddAnimatorListener; //动画监听器
    protected int animationViewWidth = 0;//要显示的view的宽度
    /**
     * Reused buffer that PathMeasure.getPosTan fills with the x and y of the current point on
     * every frame; it is shared by all animations started from this instance.
     */
    private float[] mCurrentPosition = new float[2];

    /**
     * 构造方法  parentView需要是个父布局，初始化后放到要启动动画的页面最外层布局
     *
     * @param parentView 动画的parent view
     * @param endView    终点view
     * @param context    上下文
     */
    public InvCheckItemAddAnimator(ViewGroup parentView, View endView, Context context) {
        this.parentView = parentView;
        this.endView = endView;
        this.mContext = context;
        initVariables();
    }


    /**
     * Sets the bubble's side length from DensityUtils.dip2px with 30. It runs from the
     * constructor, and if the call throws the side stays 0, which gives a zero-size bubble; a
     * subclass may override it.
     */
    protected void initVariables() {
        try {
            animationViewWidth = DensityUtils.dip2px(mContext, 30);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 动画开始
     *
     * @param view   动画开始view
     * @param string 要显示的文字
     */
    public void startAnimation(View view, String string) {
        // A fresh single-line TextView is made on each call, so several bubbles can be in flight
        // at once; text too long for the square is cut with an ellipsis at the end.
        final TextView goods = new TextView(mContext);
        goods.setBackgroundResource(R.drawable.orange_oval);
        goods.setGravity(Gravity.CENTER);
        goods.setText(string);
        goods.setTextColor(Color.WHITE);
        goods.setSingleLine(true);
        goods.setEllipsize(TextUtils.TruncateAt.END);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (animationViewWidth, animationViewWidth);

        // With no layout rules a RelativeLayout places the bubble at its top-left corner, so
        // translation alone positions it; this is why the points below are made relative to the
        // parent.
        parentView.addView(goods, params);

        // Subtracting the parent's window location turns window coordinates into parent
        // coordinates. For example, a parent at (0, 100) and a source view at (200, 500) sized 100
        // by 40 give a start point of (250, 420).
        int[] loc = new int[2];
        parentView.getLocationInWindow(loc);
        //起点
        int[] startLoc = new int[2];
        view.getLocationInWindow(startLoc);
        //终点
        int[] endLoc = new int[2];
        endView.getLocationInWindow(endLoc);
        //位移动画
        float startX = startLoc[0] - loc[0] + view.getWidth() / 2;
        float startY = startLoc[1] - loc[1] + view.getHeight() / 2;

        // The end point is one fifth of the way across the end view from its left edge, at its top
        // edge; widths and heights are ints, so the halves and fifths are rounded down.
        float toX = endLoc[0] - loc[0] + endView.getWidth() / 5;
        float toY = endLoc[1] - loc[1];

        Path path = new Path();
        path.moveTo(startX, startY);

        // The control point has the midpoint x and the start y, so the curve first runs roughly
        // level and then bends toward the target.
        path.quadTo((startX + toX) / 2, startY, toX, toY);
        // With forceClosed false only the open curve is measured, so the length is the arc from
        // start to end.
        mPathMeasure = new PathMeasure(path, false);

        //属性动画
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(200);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //根据动画进度获取运动(点)
                float animatedValue = (float) animation.getAnimatedValue();
                //获取当前点坐标封装到mCurrentPosition中
                mPathMeasure.getPosTan(animatedValue, mCurrentPosition, null);
                //view跟随运动轨迹移动
                goods.setTranslationX(mCurrentPosition[0]);
                // The point becomes the bubble's top-left offset, not its centre, so the bubble
                // sits just right of and below the curve.
                goods.setTranslationY(mCurrentPosition[1]);
            }
        });
        valueAnimator.start();


        // The end callback removes the bubble from the parent so finished bubbles do not pile up,
        // and then forwards the event.
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (invAddAnimatorListener != null) {
                    invAddAnimatorListener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                parentView.removeView(goods);
                if (invAddAnimatorListener != null) {
                    invAddAnimatorListener.onAnimationEnd(animation);
                }
            }

            // Left empty because Animator.cancel also triggers onAnimationEnd, which still removes
            // the bubble.
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 动画监听
     */
    public interface InvAddAnimatorListener {
        public void onAnimationStart(Animator animation);

        public void onAnimationEnd(Animator animation);
    }

    /**
     * 动画监听 setter
     *
     * @param invAddAnimatorListener 监听器
     */
    public void setInvAddAnimatorListener(InvAddAnimatorListener invAddAnimatorListener) {
        // Passing null stops forwarding, since both callbacks check for null before use.
        this.invAddAnimatorListener = invAddAnimatorListener;
    }
}
