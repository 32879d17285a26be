/*
 * Reads the screen's width and height in pixels from the display metrics of the context's
 * resources.
 */
package com.galvotec.util;

import android.content.Context;

public class CamScreenUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
