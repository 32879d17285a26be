/*
 * initFromCameraParameters must run first: it records the screen size and picks the preview size.
 * setDesiredCameraParameters then applies that size, and the getters return both values.
 */
package com.zxing.android.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.List;

/** Reads the screen size and picks the preview size closest to it. */
public class CameraConfigurationManager {

	private final Context context;
	private Point screenResolution;
	private Point cameraResolution;

	public CameraConfigurationManager(Context context) {
		this.context = context;
	}

	void initFromCameraParameters(Camera camera) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
		// The preview runs in landscape, so the screen is compared with its long side first.
		Point wanted = new Point(Math.max(screenResolution.x, screenResolution.y), Math.min(screenResolution.x, screenResolution.y));
		// When the camera lists no preview sizes, the wanted size itself is used.
		cameraResolution = wanted;
		List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
		if (sizes != null && !sizes.isEmpty()) {
			// The score is the sum of the width and height gaps. A later size replaces the best
			// only when it scores strictly lower, so ties keep the earlier one. Example: wanting
			// 1920 by 1080, a 1920 by 1080 size scores 0 and 1280 by 720 scores 1000.
			Camera.Size best = sizes.get(0);
			for (Camera.Size size : sizes) {
				if (Math.abs(size.width - wanted.x) + Math.abs(size.height - wanted.y)
						< Math.abs(best.width - wanted.x) + Math.abs(best.height - wanted.y)) {
					best = size;
				}
			}
			cameraResolution = new Point(best.width, best.height);
		}
	}

	void setDesiredCameraParameters(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
		camera.setParameters(parameters);
		// The preview is shown turned 90 degrees.
		camera.setDisplayOrientation(90);
	}

	public Point getScreenResolution() {
		return screenResolution;
	}

	public Point getCameraResolution() {
		return cameraResolution;
	}
}
