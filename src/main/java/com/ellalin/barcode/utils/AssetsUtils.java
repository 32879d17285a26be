/*
 * Opens a file from the app's assets by relative path and decodes it into a Drawable, closing the
 * stream in the finally block. An IOException is printed and the method then returns null.
 */
package com.ellalin.barcode.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {

	/**
	 * 从assets目录中获取Drawable
	 * @param fileName 支持多级目录，例如：a/b/c/xx.jpg
	 */
	public static Drawable assets2Drawable(Context context, String fileName) {
		InputStream in = null;
		Drawable drawable = null;
		try {
			in = context.getAssets().open(fileName);
			drawable = Drawable.createFromStream(in, null);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return drawable;
	}
}
