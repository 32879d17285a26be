/*
 * Converts dp to pixels by the screen density, rounding half up: 10 dp at density 2.75 gives 28.
 */
package com.galvotec.util;

import android.content.Context;

public class CamDensityUtils {

	public static int dp2px(Context context, float dpVal) {
		return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
