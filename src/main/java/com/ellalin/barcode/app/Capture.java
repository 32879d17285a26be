package com.ellalin.barcode.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ellalin.barcode.ui.CaptureActivity;

/**
 * Opens {@link CaptureActivity} under request code 0 and reads its answer: result code 2 with the
 * decoded text in the extra "RESULT". "WHICH" picks the scan: 0 or -1 QR code, 1 barcode.
 */
public class Capture {

	public static final int REQUEST_CODE = 0;
	public static final int RESULT_CODE = 2;

	private static Intent scanIntent(Context context, int feature) {
		Intent intent = new Intent(context, CaptureActivity.class);
		intent.putExtra("WHICH", feature);
		return intent;
	}

	public static void startScanWithFeature(Activity activity, int feature) {
		activity.startActivityForResult(scanIntent(activity, feature), REQUEST_CODE);
	}

	public static void startScanWithFeatureForFragment(Fragment fragment, int feature) {
		fragment.startActivityForResult(scanIntent(fragment.getActivity(), feature), REQUEST_CODE);
	}

	public static void startScanForFragment(Fragment fragment) {
		startScanWithFeatureForFragment(fragment, -1);
	}

	/** The decoded text, or null when the answer is not a scan result. */
	public static String scanForResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE && data != null) {
			return data.getStringExtra("RESULT");
		}
		return null;
	}
}
