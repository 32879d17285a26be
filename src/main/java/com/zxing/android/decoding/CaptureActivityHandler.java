/*
 * Drives scanning through three states. Making the handler starts the decode thread and the
 * preview. restartPreviewAndDecode then asks for one frame for the decode thread and one focus
 * pass. A failed decode asks for the next frame, while a success hands the result to the activity
 * and stops the loop until RESTART_PREVIEW arrives.
 */
package com.zxing.android.decoding;

import android.os.Handler;
import android.os.Message;

import com.ellalin.barcode.ui.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zxing.android.view.ViewfinderResultPointCallback;

import java.util.Vector;

/** The scan state machine: preview frames go to the decode thread until one decodes. */
public class CaptureActivityHandler extends Handler {

	static final int AUTO_FOCUS = 1;
	static final int DECODE = 2;
	static final int DECODE_SUCCEEDED = 3;
	static final int DECODE_FAILED = 4;
	static final int QUIT = 5;
	static final int RESTART_PREVIEW = 8;

	protected final CaptureActivity activity;
	protected DecodeThread decodeThread;
	protected State state;

	protected enum State {
		PREVIEW, SUCCESS, DONE
	}

	public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this.activity = activity;
		initPreviewAndDecode(decodeFormats, characterSet);
		restartPreviewAndDecode();
	}

	public void initPreviewAndDecode(Vector<BarcodeFormat> decodeFormats, String characterSet) {
		decodeThread = new DecodeThread(activity, decodeFormats, characterSet,
				new ViewfinderResultPointCallback(activity.getViewfinderView()));
		decodeThread.start();
		// Setting SUCCESS here lets the restartPreviewAndDecode call that follows pass its state
		// check and send the first requests.
		state = State.SUCCESS;
		activity.getCameraManager().startPreview();
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case AUTO_FOCUS:
			// Focus again and again while previewing.
			if (state == State.PREVIEW) {
				activity.getCameraManager().requestAutoFocus(this, AUTO_FOCUS);
			}
			break;
		case RESTART_PREVIEW:
			restartPreviewAndDecode();
			break;
		case DECODE_SUCCEEDED:
			// Leaving PREVIEW also ends the focus loop, since AUTO_FOCUS messages refocus only in
			// PREVIEW.
			state = State.SUCCESS;
			activity.handleDecode((Result) message.obj, null);
			break;
		case DECODE_FAILED:
			state = State.PREVIEW;
			activity.getCameraManager().requestPreviewFrame(decodeThread.getHandler(), DECODE);
			break;
		}
	}

	public void quitSynchronously() {
		// DONE stops both loops. The decode thread gets up to half a second to quit, and results
		// it already posted are removed, so none reach the activity after this.
		state = State.DONE;
		activity.getCameraManager().stopPreview();
		Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
		try {
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// continue
		}
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}

	public void restartPreviewAndDecode() {
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			activity.getCameraManager().requestPreviewFrame(decodeThread.getHandler(), DECODE);
			activity.getCameraManager().requestAutoFocus(this, AUTO_FOCUS);
			activity.drawViewfinder();
		}
	}
}
