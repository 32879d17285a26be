package com.ellalin.android.common.apkupdate;

/** Hears how an update goes; may be called off the main thread. */
public interface ApkUpdateCallback {

    void success();

    void updateProgress(int progress);

    void error(int code, String msg);
}
