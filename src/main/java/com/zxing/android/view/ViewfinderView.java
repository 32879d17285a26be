/*
 * Redraws itself about every 30 ms as long as a framing rectangle exists. Each onDraw shades the
 * four strips around the camera manager's frame and draws corner brackets. It then advances a scan
 * line, plots and clears the candidate points gathered through addPossibleResultPoint, and prints
 * the tips below the frame. Points are added under this view's monitor, and onDraw reads and
 * clears them under the same monitor.
 */
package com.zxing.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.zxing.android.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

/** Darkens the screen outside the scan frame, draws its corners, a moving line, the tips and candidate points. */
public final class ViewfinderView extends View {

	private static final long ANIMATION_DELAY = 30L;
	private static final int MASK_COLOR = 0x60000000;
	private static final int FRAME_COLOR = 0xff00ff00;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private CameraManager cameraManager;
	private String tips;
	/**
	 * -1 lies above any frame top, so the next onDraw restarts the line at frame.top.
	 */
	private int laserTop = -1;
	/**
	 * Filled by addPossibleResultPoint and emptied at the end of each onDraw.
	 */
	private List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();

	public ViewfinderView(Context context) {
		this(context, null);
	}

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
	}

	public void setCameraManager(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	/** Starts the moving line again from the top of the frame. */
	public void reDraw() {
		laserTop = -1;
		possibleResultPoints = new ArrayList<ResultPoint>();
		invalidate();
	}

	public void drawViewfinder() {
		invalidate();
	}

	public void addPossibleResultPoint(ResultPoint point) {
		synchronized (this) {
			possibleResultPoints.add(point);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Rect frame = cameraManager == null ? null : cameraManager.getFramingRect();
		// With no camera manager or no frame, nothing is drawn and no redraw is scheduled, so the
		// animation stops until something invalidates the view again.
		if (frame == null) {
			return;
		}
		int width = getWidth();
		int height = getHeight();
		paint.setColor(MASK_COLOR);
		// The top, left, right and bottom strips together cover everything outside the frame
		// without overlapping.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		// Each corner is two bars, corner long and thick wide; at density 2 that is 40 by 6
		// pixels.
		int corner = (int) (20 * density);
		int thick = (int) (3 * density);
		paint.setColor(FRAME_COLOR);
		canvas.drawRect(frame.left, frame.top, frame.left + corner, frame.top + thick, paint);
		canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + corner, paint);
		canvas.drawRect(frame.right - corner, frame.top, frame.right, frame.top + thick, paint);
		canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + corner, paint);
		canvas.drawRect(frame.left, frame.bottom - thick, frame.left + corner, frame.bottom, paint);
		canvas.drawRect(frame.left, frame.bottom - corner, frame.left + thick, frame.bottom, paint);
		canvas.drawRect(frame.right - corner, frame.bottom - thick, frame.right, frame.bottom, paint);
		canvas.drawRect(frame.right - thick, frame.bottom - corner, frame.right, frame.bottom, paint);

		// The line steps 4 dp per frame and goes back to the top once it would reach the bottom
		// bracket. At density 2 and a 400-pixel frame it takes about 50 steps, so at least 1.5 s
		// with the 30 ms delay.
		if (laserTop < frame.top || laserTop >= frame.bottom - thick) {
			laserTop = frame.top;
		} else {
			laserTop += (int) (4 * density);
		}
		// The line is thick/2 + 1 tall, so 4 pixels at density 2.
		canvas.drawRect(frame.left + thick, laserTop, frame.right - thick, laserTop + thick / 2 + 1, paint);

		synchronized (this) {
			paint.setColor(Color.YELLOW);
			for (ResultPoint point : possibleResultPoints) {
				// Point coordinates are taken as offsets from the frame's top-left corner.
				canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3 * density, paint);
			}
			// Cleared after drawing, so each point shows for one frame only.
			possibleResultPoints.clear();
		}

		if (tips != null) {
			paint.setColor(Color.WHITE);
			paint.setTextSize(14 * density);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(tips, width / 2f, frame.bottom + 30 * density, paint);
		}
		// Only the frame area is invalidated, so the mask and the tips outside it are not redrawn
		// by this call.
		postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
	}
}
