/*
 * Shows the picture through a matrix that touch gestures change. Drags move it and pinches scale
 * it, and after each change keepFrameCovered slides it back so the crop frame stays fully covered.
 * The first layout with a picture fits it to the frame. clip then renders the view and cuts the
 * frame out.
 */
package com.galvotec.view.cut;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The picture under the crop frame: dragged and pinched by the user, never smaller than the frame.
 * {@link #clip()} gives what lies inside the frame.
 */
public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

	private static final float MAX_SCALE = 4.0f;

	private final double ratio;
	private int mHorizontalPadding;
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private float lastX, lastY;
	private int lastPointerCount;
	/**
	 * False until the picture has been fitted; each new bitmap clears it so the next layout fits
	 * that bitmap again.
	 */
	private boolean fitted;

	public ClipZoomImageView(Context context, double ratio) {
		super(context);
		this.ratio = ratio;
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, this);
	}

	public void setHorizontalPadding(int mHorizontalPadding) {
		this.mHorizontalPadding = mHorizontalPadding;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fitted = false;
		requestLayout();
	}

	private RectF frame() {
		float width = getWidth() - 2 * mHorizontalPadding;
		float height = (float) (width * ratio);
		float top = (getHeight() - height) / 2;
		return new RectF(mHorizontalPadding, top, mHorizontalPadding + width, top + height);
	}

	private RectF imageRect() {
		Drawable d = getDrawable();
		// The picture's bounds in view coordinates, found by mapping its intrinsic size through
		// the current matrix.
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(rect);
		return rect;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Fitting waits for a laid-out view, since the frame depends on getWidth and getHeight.
		if (!fitted && getDrawable() != null && getWidth() > 0) {
			fitted = true;
			moveCenter();
		}
	}

	/** Scales the picture to just cover the frame and centres it on the frame. */
	public void moveCenter() {
		Drawable d = getDrawable();
		if (d == null || getWidth() == 0) {
			return;
		}
		RectF frame = frame();
		float dw = d.getIntrinsicWidth();
		float dh = d.getIntrinsicHeight();
		// The larger of the two scales makes the picture cover the frame in both directions.
		// Example: a 2000 by 1000 picture over a 1000 by 750 frame scales by 0.75, to 1500 by 750.
		float scale = Math.max(frame.width() / dw, frame.height() / dh);
		matrix.reset();
		matrix.postScale(scale, scale);
		matrix.postTranslate(frame.centerX() - dw * scale / 2, frame.centerY() - dh * scale / 2);
		setImageMatrix(matrix);
	}

	/** Keeps the frame covered after a move or a zoom. */
	private void keepFrameCovered() {
		RectF rect = imageRect();
		RectF frame = frame();
		float dx = 0, dy = 0;
		// Each edge of the picture that lies inside the frame gives the shift that brings it back
		// to the frame's edge.
		if (rect.left > frame.left) dx = frame.left - rect.left;
		if (rect.right < frame.right) dx = frame.right - rect.right;
		if (rect.top > frame.top) dy = frame.top - rect.top;
		if (rect.bottom < frame.bottom) dy = frame.bottom - rect.bottom;
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (getDrawable() == null) {
			return true;
		}
		float[] values = new float[9];
		matrix.getValues(values);
		float scale = values[Matrix.MSCALE_X];
		float factor = detector.getScaleFactor();
		RectF rect = imageRect();
		RectF frame = frame();
		// The smallest factor that still leaves the picture covering the frame. The other limit,
		// MAX_SCALE / scale, caps the x scale: at scale 2, a factor of 3 becomes 2.
		float minFactor = Math.max(frame.width() / rect.width(), frame.height() / rect.height());
		factor = Math.max(minFactor, Math.min(factor, MAX_SCALE / scale));
		matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
		keepFrameCovered();
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		float x = 0, y = 0;
		int count = event.getPointerCount();
		for (int i = 0; i < count; i++) {
			x += event.getX(i);
			y += event.getY(i);
		}
		x /= count;
		y /= count;
		// The reference point is the pointers' average. Resetting it when the count changes or a
		// touch starts keeps the picture from jumping by the gap between the old and new averages.
		if (count != lastPointerCount || event.getAction() == MotionEvent.ACTION_DOWN) {
			lastX = x;
			lastY = y;
		}
		lastPointerCount = count;
		if (event.getAction() == MotionEvent.ACTION_MOVE && getDrawable() != null) {
			matrix.postTranslate(x - lastX, y - lastY);
			keepFrameCovered();
			lastX = x;
			lastY = y;
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			lastPointerCount = 0;
		}
		return true;
	}

	/** What lies inside the frame, at the view's pixels. */
	public Bitmap clip() {
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		draw(new Canvas(bitmap));
		RectF frame = frame();
		// The whole view is drawn into a view-sized bitmap before the frame is cut out, so the
		// crop has the screen's resolution, not the picture's own.
		return Bitmap.createBitmap(bitmap, (int) frame.left, (int) frame.top, (int) frame.width(), (int) frame.height());
	}
}
