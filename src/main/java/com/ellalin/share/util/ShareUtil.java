package com.ellalin.share.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ShareUtil {

	/** The bitmap as PNG bytes; needRecycle frees the bitmap afterwards. */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
