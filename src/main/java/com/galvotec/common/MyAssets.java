/*
 * Wraps a Context so a caller can chain MyAssets.with(context).getImageFromAssetsFile(name). Each
 * call opens the named asset, decodes it to a bitmap and closes the stream.
 */
package com.galvotec.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/** Pictures from the app's assets. */
public class MyAssets {

	private final Context context;

	private MyAssets(Context context) {
		this.context = context;
	}

	public static MyAssets with(Context context) {
		return new MyAssets(context);
	}

	/** The picture, or null when the asset is missing. */
	public Bitmap getImageFromAssetsFile(String fileName) {
		InputStream is = null;
		try {
			is = context.getAssets().open(fileName);
			return BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			return null;
		} finally {
			// The stream is closed whether decoding worked or not; a failure to close is only
			// logged.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
