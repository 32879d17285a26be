/*
 * A circular progress view drawn with one reused Paint: a background ring, optional centred text,
 * then an arc or a filled wedge sweeping clockwise from three o'clock. Its look comes from the
 * RoundProgressBar styleable attributes, with defaults given in the constructor. setProgress
 * animates on a worker thread by stepping the progress field upward and calling postInvalidate,
 * and onDraw reads that field.
 */
package md.ControlView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import md.Application.R;

/**
 * 圆形进度条
 *
 */
public class RoundProgressBar extends View
{

	private Paint paint;//画笔

	private int roundColor;//圆的颜色
	private int roundProgressColor;//弧线的颜色
	private int textColor;//文字的颜色
    private float textSize;//文字的大小

	private float roundWidth;//圆环的宽度
	private int max;//最大进度

	private String strPercent;//文本字符串

	private int progress;
	private boolean textIsDisplayable;// 是否显示中间的进度
	private int style;//设置进度类型: 空心, 实心

	private boolean isPercent;//是否为百分比: true - % false - 数字
	/**
	 * Divisor that turns progress into the displayed number when not in percent mode.
	 */
	private int rate;//频率

	public static final int STROKE = 0;//空心类型(边框类型)
	public static final int FILL = 1;//实心类型

	public RoundProgressBar(Context context)
	{
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		paint = new Paint();

		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

		//获取自定义属性和默认值
		roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, Color.RED);
		roundProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
		textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
		textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 15);
		roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
		max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, STROKE);
		isPercent = mTypedArray.getBoolean(R.styleable.RoundProgressBar_isPercent, false);
		rate = mTypedArray.getInteger(R.styleable.RoundProgressBar_rate, 1);

		mTypedArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// Half the width is used for both x and y, so the circle fits a square whose side is the
		// view's width.
		int centre = getWidth() / 2;//获取圆心的x坐标
		if (progress < 0) progress = 0;

		// Subtracting half the stroke keeps the ring inside the view; width 200 and roundWidth 10
		// give centre 100 and radius 95.
		int radius = (int) (centre - roundWidth / 2);//圆环的半径

		paint.setColor(roundColor);//设置圆环的背景颜色
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setAntiAlias(true);//消除锯齿
		canvas.drawCircle(centre, centre, radius, paint);//画出圆环

		// Width 0 draws a hairline, so the text is not outlined at the ring's width.
		paint.setStrokeWidth(0);
		paint.setColor(textColor);//设置文本颜色
		paint.setTextSize(textSize);//设置文本大小
		paint.setTypeface(Typeface.DEFAULT_BOLD);//设置字体

		//当前进度
		int percent = 0;
		//当前进度的携带字符串
		if (isPercent)
		{
			strPercent = "%";
			// Truncated percentage; progress 37 with max 200 gives 18.
			percent = (int) (((float) progress / (float) max) * 100);
		}
		else
		{
			strPercent = "";
			// Zero stays 0; otherwise the value is progress divided by rate, plus one, so progress
			// 5 with rate 2 shows 3.
			percent = (progress == 0) ? 0 : (progress / rate) + 1;
		}
		// The measured width centres the text horizontally, and a baseline at centre + textSize/2
		// roughly centres it vertically; text is drawn only in STROKE style.
		float textWidth = paint.measureText(percent + strPercent);//测量文本

		//文字显示效果
		if (textIsDisplayable && percent >= 0 && style == STROKE)
			canvas.drawText(percent+strPercent, centre - textWidth / 2, centre + textSize / 2, paint);//绘制文本

		paint.setStrokeWidth(roundWidth);//设置圆环的宽度
		paint.setColor(roundProgressColor);//设置进度的颜色

		RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);//用于定义的圆弧的形状和大小的界限
		switch (style)
		{
			case STROKE:
				paint.setStyle(Paint.Style.STROKE);
				// Integer sweep in degrees; progress 25 of max 100 gives 90, and a max of 0 draws
				// no arc instead of dividing by zero.
				canvas.drawArc(oval, 0, max == 0 ? 0 : 360 * progress / max, false, paint);//根据进度画圆弧
				break;
			case FILL:
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				// With useCenter true the arc becomes a pie wedge, which is skipped at zero
				// progress.
				if (progress != 0)
					canvas.drawArc(oval, 0, max == 0 ? 0 : 360 * progress / max, true, paint);//根据进度画圆弧
				break;
		}
	}

	public synchronized int getMax()
	{
		return max;
	}

	public synchronized void setMax(int max)
	{
		if (max < 0)
		{
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	public synchronized int getProgress()
	{
		return progress;
	}

	public synchronized void setProgress(int myProgress)
	{


		// Values above max change nothing. Otherwise the loop steps progress from 0 to myProgress
		// and redraws at each step; in percent mode it sleeps 10 ms per step, so reaching 100
		// takes about a second, while number mode runs without delay.
		new Thread(new Runnable()
		{

			public void run()
			{
				if (myProgress <= 0)
				{
					progress = 0;
					postInvalidate();
				}
				else
				{
					if (myProgress <= max)
					{
						for (int i = 0; i <= myProgress; i++)
						{
							progress = i;
							postInvalidate();
							if (isPercent)
							{
								try
								{
									Thread.sleep(10);
								}
								catch (InterruptedException e)
								{
									e.printStackTrace();
								}
							}

						}

					}
				}

			}
		}).start();
	}

	public int getCricleColor()
	{
		return roundColor;
	}

	public void setCricleColor(int cricleColor)
	{
		this.roundColor = cricleColor;
	}

	public int getCricleProgressColor()
	{
		return roundProgressColor;
	}

	public void setCricleProgressColor(int cricleProgressColor)
	{
		this.roundProgressColor = cricleProgressColor;
	}

	public int getTextColor()
	{
		return textColor;
	}

	public void setTextColor(int textColor)
	{
		this.textColor = textColor;
	}

	public float getTextSize()
	{
		return textSize;
	}

	public void setTextSize(float textSize)
	{
		this.textSize = textSize;
	}

	public float getRoundWidth()
	{
		return roundWidth;
	}

	public void setRoundWidth(float roundWidth)
	{
		this.roundWidth = roundWidth;
	}
	public void isPercent(boolean mbool)
	{
		this.isPercent = mbool;
	}
	public int getRate()
	{
		return rate;
	}
	public void setRate(int rate)
	{
		this.rate = rate;
	}
}
