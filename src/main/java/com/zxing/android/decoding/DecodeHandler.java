/*
 * Runs on the decode thread's looper. A decode request carries a preview frame in obj, with its
 * width in arg1 and its height in arg2. decode() turns the frame a quarter, wraps it through the
 * camera manager's luminance source and passes it to the shared MultiFormatReader. The outcome
 * goes back as a message to the activity's handler, and a quit request stops this thread's looper
 * so run() in DecodeThread returns.
 */
package com.zxing.android.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ellalin.barcode.ui.CaptureActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

/** Decodes one preview frame per message 2 and answers the capture handler with 3 (found) or 4 (not found). */
final class DecodeHandler extends Handler {

	private final CaptureActivity activity;
	/**
	 * One reader is reused for every frame, so the hints set once in the constructor apply to each
	 * decodeWithState call.
	 */
	private final MultiFormatReader multiFormatReader = new MultiFormatReader();

	DecodeHandler(CaptureActivity activity, Map<DecodeHintType, Object> hints) {
		this.activity = activity;
		multiFormatReader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case CaptureActivityHandler.DECODE:
			decode((byte[]) message.obj, message.arg1, message.arg2);
			break;
		case CaptureActivityHandler.QUIT:
			Looper.myLooper().quit();
			break;
		}
	}

	private void decode(byte[] data, int width, int height) {
		// The camera gives landscape frames while the screen is portrait: turn the frame a quarter.
		byte[] rotated = new byte[data.length];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Pixel (x, y) of a width-by-height frame goes to row x, column height-1-y of a
				// buffer that is height pixels wide. With width 4 and height 3, pixel (0,0) lands
				// at index 2 and pixel (3,2) at index 9.
				rotated[x * height + height - y - 1] = data[x + y * width];
			}
		}
		Result rawResult = null;
		// Width and height are passed swapped because the rotated buffer is height pixels wide and
		// width rows tall.
		PlanarYUVLuminanceSource source = activity.getCameraManager().buildLuminanceSource(rotated, height, width);
		try {
			rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException re) {
			// nothing in this frame
		} finally {
			// The reader is reset after every attempt, found or not, so state from this frame does
			// not carry into the next.
			multiFormatReader.reset();
		}
		Handler handler = activity.getHandler();
		// With no handler to answer, the result is dropped and no message is sent.
		if (handler == null) {
			return;
		}
		if (rawResult != null) {
			Message.obtain(handler, CaptureActivityHandler.DECODE_SUCCEEDED, rawResult).sendToTarget();
		} else {
			Message.obtain(handler, CaptureActivityHandler.DECODE_FAILED).sendToTarget();
		}
	}
}
