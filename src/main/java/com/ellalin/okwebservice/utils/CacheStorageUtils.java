package com.ellalin.okwebservice.utils;

import android.content.Context;

import java.io.File;

/**
 * Where the http cache lives: a folder of the app's own cache directory.
 */
public class CacheStorageUtils {
    public static File getIndividualCacheDirectory(Context context) {
        File dir = new File(context.getCacheDir(), "okwebservice");
        dir.mkdirs();
        return dir;
    }
}
