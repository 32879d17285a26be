/*
 * Builds a hint table once in the constructor. When started, it prepares a looper on its own
 * thread and creates a DecodeHandler with those hints there, so decoding runs off the caller's
 * thread. Other threads reach that handler through getHandler(), which blocks on a one-shot latch
 * until run() has created it. start() must therefore come before getHandler() can return, or the
 * caller waits until interrupted.
 */
package com.zxing.android.decoding;

import android.os.Handler;
import android.os.Looper;

import com.ellalin.barcode.ui.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.EnumSet;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/** The thread that decodes preview frames. */
public class DecodeThread extends Thread {

	private final CaptureActivity activity;
	private final Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
	private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
	/**
	 * Written by run() on this thread and read by other threads; the latch's countDown and await
	 * order the write before any read that follows the wait.
	 */
	private Handler handler;

	public DecodeThread(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet,
			ResultPointCallback resultPointCallback) {
		this.activity = activity;
		// With no formats asked for, eleven common 1D and 2D formats are searched.
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			decodeFormats = new Vector<BarcodeFormat>(EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX,
					BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
					BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF,
					BarcodeFormat.CODABAR));
		}
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		if (resultPointCallback != null) {
			hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
		}
	}

	public Handler getHandler() {
		try {
			// If the wait is interrupted before run() has made the handler, this returns null.
			handlerInitLatch.await();
		} catch (InterruptedException ie) {
			// continue
		}
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new DecodeHandler(activity, hints);
		// Released only once the handler exists, and before loop(), which does not return until
		// the looper is quit.
		handlerInitLatch.countDown();
		Looper.loop();
	}
}
