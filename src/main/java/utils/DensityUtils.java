/*
 * Static helpers that convert between density-independent pixels and physical pixels using the
 * display density of the given context. They also read the default display's width and height in
 * pixels.
 */
package utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DensityUtils {
    public static int dip2px(Context context, float dpValue) throws Exception {
        try {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before the int cast rounds to the nearest whole pixel for positive
            // values. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
            return (int) (dpValue * scale + 0.5f);
        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
    }

    public static int px2dip(Context context, float pxValue) throws Exception {
        try {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Inverse of dip2px with the same rounding. For example, 28 px at density 2.75 gives
            // 10.18 + 0.5, which truncates to 10 dp.
            return (int) (pxValue / scale + 0.5f);
        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
    }

    /**
     * 获得屏幕的宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    //获得屏幕的高度
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * dp转px
     */
    public static int dp2px(Context context, float dpVal) {
        int goal = 0;
        try {
            // Same formula as dip2px, but it returns 0 instead of throwing when the density cannot
            // be read.
            return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return goal;
    }
}
