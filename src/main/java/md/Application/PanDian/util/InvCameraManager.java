/*
 * Sizes the barcode framing rectangle for the inventory scanner. The rectangle spans the screen
 * width minus a 30dp total side margin, sits 10dp below the top and is as tall as the screen.
 * getFramingRect computes and caches it once the camera is open. setManualFramingRect recomputes
 * it with the same width rule and caps the requested height at the screen height.
 */
package md.Application.PanDian.util;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import com.zxing.android.camera.CameraManager;

import utils.DensityUtils;

/**
 * 管理摄像头的类.
 */
public class InvCameraManager extends CameraManager {

    /**
     * 预览界面横向边框
     */
    private static final int FRAME_X_MARGIN = 30;
    /**
     * 预览界面纵向边框
     */
    private static final int FRAME_Y_MARGIN = 10;

    public InvCameraManager(Context context) {
        super(context);
    }

    /**
     * Calculates the framing rect which the UI should draw to show the user where to place the
     * barcode.
     *
     * @return The rectangle to draw on screen in window coordinates.
     */
    @Override
    public Rect getFramingRect() {
        if (framingRect == null) {
            if (camera == null) {
                // No rectangle can be computed before the camera is open, so null is returned and
                // nothing is cached.
                return null;
            }
            Point screenResolution = configManager.getScreenResolution();
            int x = 0;
            int width = 0;
            try {
                // Example: on a 1080-pixel-wide screen where 30dp converts to 90 pixels, the width
                // is 990 and x becomes 45, leaving 45 pixels on each side.
                width = screenResolution.x - DensityUtils.dip2px(context, FRAME_X_MARGIN);
            } catch (Exception e) {
                e.printStackTrace();
                // If the conversion fails the width is 0, so x becomes half the screen width and
                // the rectangle has no width.
                width = 0;
            }
            int height = 0;
            if (screenResolution.y > 0) {
                height = screenResolution.y;
            } else {
                height = 0;
            }
            x = (screenResolution.x - width) / 2;
            int y = 0;
            try {
                y = DensityUtils.dip2px(context, FRAME_Y_MARGIN);
            } catch (Exception e) {
            }
            framingRect = new Rect(x, y, x + width, y + height);
            Log.d(TAG, "Calculated framing rect: " + framingRect);
        }
        return framingRect;
    }

    @Override
    public void setManualFramingRect(int width, int height) {
        if (initialized) {
            Point screenResolution = configManager.getScreenResolution();
            try {
                // The requested width is replaced by the same margin-based width that
                // getFramingRect uses.
                width = screenResolution.x - DensityUtils.dip2px(context, FRAME_X_MARGIN);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (height > screenResolution.y) {
                height = screenResolution.y;
            }
            int leftOffset = (screenResolution.x - width) / 2;
            int y = 0;
            try {
                y = DensityUtils.dip2px(context, FRAME_Y_MARGIN);
            } catch (Exception e) {
            }
            framingRect = new Rect(leftOffset, y, leftOffset + width, y + height);
            Log.d(TAG, "Calculated manual framing rect: " + framingRect);
            // Clears the cached preview-space rectangle so it no longer reflects the old frame.
            framingRectInPreview = null;
        } else {
            // Before initialization the requested size is only stored in the inherited fields.
            requestedFramingRectWidth = width;
            requestedFramingRectHeight = height;
        }
    }

}
