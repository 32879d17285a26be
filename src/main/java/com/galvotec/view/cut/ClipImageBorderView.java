/*
 * Draws the crop overlay: four translucent dark rectangles around a centred frame, then a white
 * border on the frame. The frame spans the view's width minus the padding on each side and is
 * centred vertically. ClipZoomImageView computes its frame the same way, so the border sits over
 * the cropped area only when both get the same ratio and padding.
 */
package com.galvotec.view.cut;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/** Darkens all but the crop frame and draws the frame's border. The frame's height is its width times the ratio. */
public class ClipImageBorderView extends View {

	private final double ratio;
	private int mHorizontalPadding;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int borderWidth;

	public ClipImageBorderView(Context context, double ratio) {
		super(context);
		this.ratio = ratio;
		// The border is one dp wide, rounded to whole pixels.
		borderWidth = (int) (context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setHorizontalPadding(int mHorizontalPadding) {
		this.mHorizontalPadding = mHorizontalPadding;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth() - 2 * mHorizontalPadding;
		int height = (int) (width * ratio);
		// Example: a 1080 by 1920 view with padding 40 and ratio 0.75 gives a 1000 by 750 frame
		// whose top is 585.
		int top = (getHeight() - height) / 2;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.parseColor("#aa000000"));
		canvas.drawRect(0, 0, mHorizontalPadding, getHeight(), paint);
		canvas.drawRect(getWidth() - mHorizontalPadding, 0, getWidth(), getHeight(), paint);
		canvas.drawRect(mHorizontalPadding, 0, getWidth() - mHorizontalPadding, top, paint);
		canvas.drawRect(mHorizontalPadding, top + height, getWidth() - mHorizontalPadding, getHeight(), paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(borderWidth);
		paint.setColor(Color.WHITE);
		canvas.drawRect(mHorizontalPadding, top, getWidth() - mHorizontalPadding, top + height, paint);
	}
}
