package com.ellalin.android.common.apkupdate;

/** The offered version, where to keep the download and where to fetch it. */
public class ApkUpdateConfig {

    private String newVersionName;
    private String savePath;
    private String downloadURL;

    public ApkUpdateConfig(String newVersionName, String savePath, String downloadURL) {
        this.newVersionName = newVersionName;
        this.savePath = savePath;
        this.downloadURL = downloadURL;
    }

    public String getNewVersionName() {
        return newVersionName;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getDownloadURL() {
        return downloadURL;
    }
}
