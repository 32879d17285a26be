// Stand-in for the Baidu map SDK (com.baidu.mapapi): SDK start-up; keeps the application context for the searches.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }
}
