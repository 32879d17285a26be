/*
 * Starts and restarts barcode decoding for the capture screen on top of the inherited handler.
 * initPreviewAndDecode must run first: it starts a DecodeThread that reports result points to the
 * activity's viewfinder, sets state to SUCCESS, then starts the camera preview.
 * restartPreviewAndDecode works from that state: it switches to PREVIEW, asks the camera for a
 * preview frame for the decode thread's handler, requests autofocus back to this handler and
 * redraws the viewfinder.
 */
package md.Application.PanDian.decode;

import com.google.zxing.BarcodeFormat;
import com.ellalin.barcode.ui.CaptureActivity;
import com.zxing.android.decoding.CaptureActivityHandler;
import com.zxing.android.decoding.DecodeThread;
import com.zxing.android.view.ViewfinderResultPointCallback;

import java.util.Vector;

/**
 * This class handles all the messaging which comprises the state machine for
 * capture.
 *
 */
public class InvCaptureActivityHandler extends CaptureActivityHandler {

    public InvCaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(activity, decodeFormats, characterSet);
    }

    @Override
    public void initPreviewAndDecode(Vector<BarcodeFormat> decodeFormats,String characterSet)
    {
        // Start ourselves up
        decodeThread = new DecodeThread(activity, decodeFormats,characterSet,
                new ViewfinderResultPointCallback(activity.getViewfinderView()));
        decodeThread.start();
        state = State.SUCCESS;

        // Start camera preview
        activity.getCameraManager().startPreview();
    }

    @Override
    public void restartPreviewAndDecode() {
        // Repeat calls while already in PREVIEW do nothing, so no second frame or focus request is
        // queued.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            activity.getCameraManager().requestPreviewFrame(decodeThread.getHandler(), 2);
            activity.getCameraManager().requestAutoFocus(this, 1);
            activity.drawViewfinder();
        }
    }
}
