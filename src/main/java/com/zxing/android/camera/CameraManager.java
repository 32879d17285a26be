/*
 * Owns the Camera instance: openDriver opens and configures it, and startPreview and stopPreview
 * bracket the preview. requestPreviewFrame and requestAutoFocus each set a one-time callback that
 * posts a message to the caller's handler. The scan frame is kept in screen coordinates and, built
 * lazily, in preview coordinates. closeDriver drops both, and they are rebuilt when next asked
 * for.
 */
package com.zxing.android.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/** Opens the camera, runs its preview and hands preview frames and focus events to a handler. */
public class CameraManager {

	protected static final String TAG = CameraManager.class.getSimpleName();

	protected final Context context;
	protected final CameraConfigurationManager configManager;
	protected Camera camera;
	protected Rect framingRect;
	protected Rect framingRectInPreview;
	protected boolean initialized;
	protected boolean previewing;
	protected int requestedFramingRectWidth;
	protected int requestedFramingRectHeight;

	public CameraManager(Context context) {
		this.context = context;
		this.configManager = new CameraConfigurationManager(context);
	}

	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		// A camera that is already open is reused, so openDriver can be called again with a new
		// surface.
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
		}
		camera.setPreviewDisplay(holder);
		// The configuration is read only once per manager. A frame size asked for before that is
		// applied here and the request cleared.
		if (!initialized) {
			initialized = true;
			configManager.initFromCameraParameters(camera);
			if (requestedFramingRectWidth > 0 && requestedFramingRectHeight > 0) {
				setManualFramingRect(requestedFramingRectWidth, requestedFramingRectHeight);
				requestedFramingRectWidth = 0;
				requestedFramingRectHeight = 0;
			}
		}
		// Parameters are applied on every open, using the preview size picked on the first one.
		configManager.setDesiredCameraParameters(camera);
	}

	public synchronized void closeDriver() {
		if (camera != null) {
			// The preview stops before the camera is released. The frames are dropped and rebuilt
			// from the screen size on the next request.
			stopPreview();
			camera.release();
			camera = null;
			framingRect = null;
			framingRectInPreview = null;
		}
	}

	public synchronized void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public synchronized void stopPreview() {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/** The next preview frame goes to handler as message what, with width and height in arg1/arg2. */
	public synchronized void requestPreviewFrame(final Handler handler, final int what) {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera c) {
					Point size = configManager.getCameraResolution();
					if (handler != null) {
						// The frame bytes go in obj and the preview size in arg1 and arg2. Each
						// call yields at most one frame, so the caller must ask again for the
						// next.
						handler.obtainMessage(what, size.x, size.y, data).sendToTarget();
					}
				}
			});
		}
	}

	/** When the focus settles, handler gets message what after a second's wait. */
	public synchronized void requestAutoFocus(final Handler handler, final int what) {
		if (camera != null && previewing) {
			try {
				camera.autoFocus(new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera c) {
						if (handler != null) {
							// The success flag goes in obj. The one-second delay means a caller
							// that asks again on each message refocuses about once a second.
							handler.sendMessageDelayed(handler.obtainMessage(what, success), 1000L);
						}
					}
				});
			} catch (RuntimeException e) {
				// A failing autofocus call is only logged, and no message is sent.
				Log.w(TAG, "auto focus failed", e);
			}
		}
	}

	/** The scan frame in screen coordinates, centred; null until the camera is open. */
	public Rect getFramingRect() {
		if (framingRect == null) {
			if (camera == null) {
				return null;
			}
			Point screen = configManager.getScreenResolution();
			// The frame is three quarters of the screen width and square unless the screen is too
			// short. A 1080 by 1920 screen gives 810 by 810 at left 135, top 555.
			int width = screen.x * 3 / 4;
			int height = Math.min(width, screen.y * 3 / 4);
			int left = (screen.x - width) / 2;
			int top = (screen.y - height) / 2;
			framingRect = new Rect(left, top, left + width, top + height);
		}
		return framingRect;
	}

	/** The scan frame in preview coordinates; the preview is landscape while the screen is portrait. */
	public synchronized Rect getFramingRectInPreview() {
		if (framingRectInPreview == null) {
			Rect frame = getFramingRect();
			Point cameraResolution = configManager.getCameraResolution();
			Point screen = configManager.getScreenResolution();
			if (frame == null || cameraResolution == null || screen == null) {
				return null;
			}
			Rect rect = new Rect(frame);
			// The preview is landscape, so x is scaled by preview height over screen width, and y
			// by preview width over screen height. With a 1280 by 720 preview, the 810 square
			// above becomes left 90, right 630, top 370, bottom 910.
			rect.left = rect.left * cameraResolution.y / screen.x;
			rect.right = rect.right * cameraResolution.y / screen.x;
			rect.top = rect.top * cameraResolution.x / screen.y;
			rect.bottom = rect.bottom * cameraResolution.x / screen.y;
			framingRectInPreview = rect;
		}
		return framingRectInPreview;
	}

	/** Sets the frame size in pixels; before the camera opens the size waits for openDriver. */
	public synchronized void setManualFramingRect(int width, int height) {
		if (initialized) {
			Point screen = configManager.getScreenResolution();
			// A size larger than the screen is cut to it, so 2000 wide on a 1080 screen becomes
			// 1080, and the frame is then centred.
			width = Math.min(width, screen.x);
			height = Math.min(height, screen.y);
			int left = (screen.x - width) / 2;
			int top = (screen.y - height) / 2;
			framingRect = new Rect(left, top, left + width, top + height);
			framingRectInPreview = null;
		} else {
			requestedFramingRectWidth = width;
			requestedFramingRectHeight = height;
		}
	}

	/** The frame's part of a (portrait-rotated) preview picture. */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		Rect rect = getFramingRectInPreview();
		if (rect == null) {
			return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		}
		// Width and height are trimmed so the crop never runs past the right or bottom edge of the
		// data.
		return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
				Math.min(rect.width(), width - rect.left), Math.min(rect.height(), height - rect.top), false);
	}

	public synchronized void switchFlashLight() {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			// The toggle reads the current mode: torch turns off, and any other mode turns the
			// torch on.
			boolean on = Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode());
			parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(parameters);
		}
	}

	public synchronized void offFlashLight() {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameters);
		}
	}
}
