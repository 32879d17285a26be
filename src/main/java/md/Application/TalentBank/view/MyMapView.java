/*
 * Custom View that draws an income line chart: five horizontal gridlines labelled from a padded
 * minimum to a padded maximum, month labels along the bottom, then an orange dot, value label and
 * connecting segment for each entry up to the current month. SetMyMapView stores the UserInCome
 * list. Each onDraw recomputes the scale into shared fields (currentMonth, min_income,
 * average_val, average_valX/Y, blwidh, align_Y) before calling getPoints, which reads them.
 * Entries at or past the current month's index are ignored both for the scale and for plotting.
 */
package md.Application.TalentBank.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import md.Application.TalentBank.Entity.UserInCome;

import utils.DensityUtils;

public class MyMapView extends View {
	private Context context;
	private int width; // 地图宽度
	private int height; //地图高度
	private int average_valY; //Y轴每格高度
	private int average_valX; //X轴每格宽度
	private double average_val; // Y轴每格代表的人才币值
	private static final int RECT_SIZE = 30;
	/**
	 * Screen positions from the last getPoints call, one slot per month up to currentMonth; slots
	 * beyond the list's size stay null.
	 */
	private Point[] points = null;
	private double max_income; // 人才币最大值
	private double min_income; // 人才币最小值
	private int num_Y = 5; // Y轴上的分割标示数
	private int num_X = 13; // X轴上的分割标示数
	private int align_Y;  // Y轴向上需要的空间
	private int blwidh; // 其他方向需要的空间
	private List<UserInCome> list = new ArrayList<UserInCome>();
	/**
	 * Current month from 1 to 12, set at the start of onDraw; it caps how many entries are plotted
	 * and which ones count toward the min and max.
	 */
	private int currentMonth = 0;

	public MyMapView(Context context) {
		super(context);
		this.context = context;
	}

	public MyMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

	}

	public MyMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

	}

	/**
	 * 传入相关数据
	 * @param context 
	 * @param list
	 */
	public void SetMyMapView(Context context, List<UserInCome> list) {
		this.context = context;
		this.list = list;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		Date nowDate = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(nowDate);
		currentMonth = calendar.get(Calendar.MONTH) + 1;
		double max = getMax_Min_income(list, true);
		double min = getMax_Min_income(list, false);
		// Example: a maximum of 100 becomes 120; a minimum of 50 becomes 40 and a minimum of -50
		// becomes -60, so the range widens downward for either sign.
		max_income = max + max / 5; //为了方便和美化，最大值是各月中的最大收入扩大五分之一
		if (min > 0) {
			min_income = min - min / 5; //并且最小值是各月中最小值缩小五分之一
		} else {
			min_income = min + min / 5;
		}

		// Five gridlines leave four gaps, so with 120 and 40 each step is worth 20; an empty list
		// gives 0, which getPoints handles separately.
		average_val = (max_income - min_income) / (num_Y - 1);
		width = getWidth();
		height = getHeight();
		try {
			// If either call throws, blwidh and align_Y keep their previous values, which are 0
			// before the first successful draw.
			blwidh = DensityUtils.dip2px(context, 40);
			align_Y = DensityUtils.dip2px(context, 30);
		} catch (Exception e) {
			e.printStackTrace();
		}
		average_valX = (width) / num_X;
		average_valY = height / num_Y;
		// 画边框

		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// 1 设置画笔的颜色
		mPaint.setColor(Color.GRAY);
		// 2 设置画笔的宽度
		mPaint.setStrokeWidth(1);
		// 3 设置画笔的风格
		mPaint.setStyle(Paint.Style.STROKE);// 空心

		// 画横线
		for (int i = 0; i < num_Y; i++) {
			float startX = blwidh;
			// Gridline i sits i rows of average_valY above a baseline raised align_Y from the
			// bottom, which leaves room for the month labels.
			float startY = height - average_valY * i - align_Y;
			float stopX = width;
			float stopY = height - average_valY * i - align_Y;
			canvas.drawLine(startX, startY, stopX, stopY, mPaint);
			// 写 Y 轴上的值
			double drawtext = min_income + average_val * i;
			DecimalFormat df = new DecimalFormat("######0.00");
			drawline(df.format(drawtext), blwidh / 2, height - average_valY * i
					- align_Y, canvas);
		}

		// Labels start at blwidh and are spaced average_valX apart, the same spacing getPoints
		// uses for X.
		int yue = 1;
		for (int i = 0; i < num_X; i++) {
			// 画X轴上的标示
			float x = blwidh + average_valX * i;
			float y = height - align_Y / 2;
			drawline(yue + "月", (int) x, (int) y, canvas);
			yue++;
		}

		points = getPoints(list);

		// 画点
		mPaint.setColor(Color.rgb(255, 122, 37));
		mPaint.setStrokeWidth(5);
		if (points != null && points.length > 0) {
			for (int j = 0, len = points.length; j < len; j++) {
				if (points[j] == null) {
					continue;
				}
				// 画圆
				canvas.drawCircle(points[j].x, points[j].y, 5, mPaint);
				// 写值
				Point mypoint;
				// A value label goes above the dot when the previous point is lower on screen and
				// below it otherwise; the first point's label always sits blwidh/3 above.
				if (j > 0) {
					if (points[j - 1].y > points[j].y) {
						mypoint = new Point(points[j].x, points[j].y - blwidh
								/ 4);
					} else {
						mypoint = new Point(points[j].x, points[j].y + blwidh
								/ 4);
					}

				} else {
					mypoint = new Point(points[j].x, points[j].y - blwidh / 3);
				}
				drawnum(String.valueOf(list.get(j).getIncome()), mypoint.x,
						mypoint.y, canvas);
			}
			// 画线
			drawline(points, canvas, mPaint);
		}

		super.onDraw(canvas);
	}

	private void drawline(String mystring, int x, int y, Canvas canvas) {
		/** 画字 **/
		Paint paint = new Paint();
		paint.setAlpha(255);
		paint.setTextSize(18f);
		Typeface typeface = Typeface.create("宋体", Typeface.ITALIC);
		paint.setTypeface(typeface);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(mystring, x, y, paint);
	}

	// 画数字
	private void drawnum(String mystring, int x, int y, Canvas canvas) {
		/** 画字 **/
		Paint paint = new Paint();
		paint.setAlpha(255);
		paint.setTextSize(18f);
		Typeface typeface = Typeface.create("宋体", Typeface.ITALIC);
		paint.setTypeface(typeface);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.rgb(255, 122, 37)); // 橙色
		canvas.drawText(mystring, x, y, paint);
	}

	/**
	 * 获得所有的点放在Point 数组中
	 * 
	 */
	public Point[] getPoints(List<UserInCome> list) {
		Point[] points = null;
		int x = 0;
		int y = 0;
		// A null or empty list returns null, which onDraw checks before drawing dots or lines.
		if (list != null && list.size() > 0) {
			points = new Point[currentMonth];
			for (int i = 0; i < list.size(); i++) {
				if (i < currentMonth) {
					x = blwidh + average_valX * (this.list.get(i).getMonth());// 月份：x轴的值
					// A zero step would mean dividing by zero, so every point goes on the baseline
					// instead.
					if (average_val == 0) {
						y = height - align_Y;// 平均值为0时点落在底线上
					} else {
						// Maps income linearly at average_valY / average_val pixels per unit.
						// Example: step 20, row 100, min_income 40, income 100, align_Y 60, height
						// 500 gives 100/20*60 + 60 + 0.5 = 360.5, truncated to 360, so y = 140.
						y = height
								- (int) (average_valY
										/ average_val
										* (list.get(i).getIncome() - min_income)
										+ align_Y + 0.5); // 0.5进一法

					}

					points[i] = new Point(x, y);// 获得所有的点
				}
			}
		}
		return points;
	}

	/**
	 * 画两点之间线段
	 */
	private void drawline(Point[] points, Canvas canvas, Paint mPaint) {
		Point point = new Point();
		Point mPoint = new Point();
		// Each segment joins slot j to slot j+1; it is skipped when the next slot is null, which
		// happens only past the last filled slot.
		for (int j = 0; j < points.length - 1; j++) {
			if (points[j + 1] == null) {
				continue;
			}
			point = points[j];
			mPoint = points[j + 1];
			canvas.drawLine(point.x, point.y, mPoint.x, mPoint.y, mPaint);

		}
	}

	/**
	 * Returns a RECT_SIZE square centred on the point; integer halving gives 15 px on each side.
	 */
	public RectF pointToRect(Point parent) {
		return new RectF(parent.x - RECT_SIZE / 2, parent.y - RECT_SIZE / 2,
				parent.x + RECT_SIZE / 2, parent.y + RECT_SIZE / 2);

	}

	public int getSize() {
		return list.size();
	}

	/**
	 * 获得人才币中的最大值和最小值
	 * 
	 * @param incomes
	 * @param flag
	 * @return
	 */
	public Double getMax_Min_income(List<UserInCome> incomes, boolean flag) {
		// Starts from entry 0 and compares only indices below currentMonth; flag true keeps the
		// largest income, false the smallest, and a null or empty list yields 0.
		Double income = 0d;
		if (incomes != null && incomes.size() > 0) {
			income = incomes.get(0).getIncome();
			if (flag) {
				for (int i = 1; i < incomes.size(); i++) {
					if (i < currentMonth) {
						if (income < incomes.get(i).getIncome()) {
							income = incomes.get(i).getIncome();
						}
					}
				}
			} else {
				for (int i = 1; i < incomes.size(); i++) {
					if (i < currentMonth) {
						if (income > incomes.get(i).getIncome()) {
							income = incomes.get(i).getIncome();
						}
					}
				}
			}
		}
		return income;
	}

}
