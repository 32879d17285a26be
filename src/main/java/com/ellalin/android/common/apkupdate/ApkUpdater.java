/*
 * Checks whether a configured version is newer than the installed app and, if so, either installs
 * an already-saved APK, opens the configured URL in a browser, or downloads the APK on a worker
 * thread. The builder methods set fields that start() reads, so config() must come before start()
 * or only an error callback fires. The worker writes to a temp file and stores progress in shared
 * fields. It then posts messages to a Handler that drives an optional progress dialog and launches
 * the system installer. The callback receives success, error and progress events; the
 * download-path calls come from the worker thread.
 */
package com.ellalin.android.common.apkupdate;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ellalin.android.common.navigator.SystemNavigator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.UUID;

public class ApkUpdater {
    /**
     * Message codes handled by handlerProgressBarDialog; ERROR_CODE is instead the code passed to
     * the callback's error method.
     */
    private static final int INSTALLEXCEPTION = 3;
    private static final int INSTALLFILE = 2;
    private static final int ERROR_CODE = -1;
    private static final int UPDATEPROGRESS = 1;

    private Context mContext;
    private ApkUpdateConfig mApkUpdateConfig;
    private boolean isMustTo;
    /**
     * Set by the dialog's cancel listeners on the UI thread and read by the download loop on the
     * worker, hence volatile; once true the loop exits after its current write, with no rename,
     * success or install.
     */
    private volatile boolean isStopDownLoad;
    private boolean isShowProgressbar;
    /**
     * Written by the worker before each UPDATEPROGRESS message and read by the handler when it
     * redraws the dialog.
     */
    private int intProgressBarProgress;
    private ProgressBar progressBar;
    private TextView progressBarTextView;
    private String mApkTempSize;
    private String mApkTotalSize;
    private File mApkFileTemp;
    private File mApkFile;
    private Dialog downloadDialog;
    private ApkUpdateCallback mApkUpdateCallback;

    private ApkUpdater(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The handler field is built during construction with the no-argument Handler constructor, so
     * this must be called on a thread that has a Looper, normally the main thread, or construction
     * throws.
     */
    public static ApkUpdater with(Context mContext) {
        return new ApkUpdater(mContext);
    }

    public ApkUpdater config(ApkUpdateConfig mApkUpdateConfig) {
        this.mApkUpdateConfig = mApkUpdateConfig;
        return this;
    }

    /**
     * Makes the progress dialog non-cancelable and omits its Cancel button, so the download cannot
     * be stopped from the dialog.
     */
    public ApkUpdater must() {
        this.isMustTo = true;
        return this;
    }

    /**
     * Without this flag the handler ignores progress and failure messages and only reacts to
     * INSTALLFILE by opening the installer.
     */
    public ApkUpdater showProgressBar() {
        this.isShowProgressbar = true;
        return this;
    }

    /**
     * A supplied bar is added into the dialog's layout instead of a created one, so it must not
     * already have a parent view.
     */
    public ApkUpdater progressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
        return this;
    }

    public ApkUpdater callback(ApkUpdateCallback mApkUpdateCallback) {
        this.mApkUpdateCallback = mApkUpdateCallback;
        return this;
    }

    public void start() {
        try {
            if (null != mApkUpdateConfig) {
                if (haveNewVersion()) {
                    // A new download is needed when no file exists at the save path or when that
                    // file is not the same package signed with the same signatures as this app.
                    if (!isAppAlreadyDownload() || !isSignedLikeCurrentApp(getDownloadSavePath())) {
                        // An empty URL or one not ending in ".apk" is handed to the browser rather
                        // than downloaded.
                        if (TextUtils.isEmpty(mApkUpdateConfig.getDownloadURL()) || !mApkUpdateConfig.getDownloadURL().endsWith(".apk")) {
                            SystemNavigator.goBrowser(mContext, mApkUpdateConfig.getDownloadURL());
                        } else {
                            downloadApp();
                        }
                    } else {
                        // The saved file already matches, so success is reported before the
                        // installer opens.
                        if (null != this.mApkUpdateCallback) {
                            this.mApkUpdateCallback.success();
                        }
                        installApk();
                    }
                } else {
                    // No newer version also counts as success.
                    if (null != this.mApkUpdateCallback) {
                        this.mApkUpdateCallback.success();
                    }
                }
            } else {
                if (null != this.mApkUpdateCallback) {
                    this.mApkUpdateCallback.error(ERROR_CODE, "config方法参数不能为空");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != this.mApkUpdateCallback) {
                this.mApkUpdateCallback.error(ERROR_CODE, e.getMessage());
            }
        }
    }

    /**
     * 通过url下载app
     */
    private void downloadApp() {
        // All callback calls made inside run() happen on this worker thread, not the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                float downFileSize;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    // Sets mApkFile and mApkFileTemp, which the stream below and the rename depend
                    // on.
                    createApkSavePath();

                    // Opening without append truncates the temp file, so a leftover partial file
                    // from an earlier run starts again from zero.
                    fos = new FileOutputStream(mApkFileTemp);

                    URL url = new URL(mApkUpdateConfig.getDownloadURL());
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    is = conn.getInputStream();

                    // getContentLength gives -1 when the server sends no length; the total then
                    // shows "--" and progress is reported as 100.
                    float totalSize = conn.getContentLength();

                    int len = 0;
                    downFileSize = 0.0f;
                    byte[] buf = new byte[1024];
                    DecimalFormat df = new DecimalFormat("0.00");
                    // For example, 5,242,880 bytes gives 5242880 / 1024 / 1024 = 5.00, shown as
                    // "5.00MB".
                    mApkTotalSize = totalSize > 0 ? df.format((float) totalSize / 1024 / 1024) + "MB" : "--";
                    // Progress is published and a message sent before the end-of-stream check, so
                    // the final read also produces an UPDATEPROGRESS message.
                    do {
                        len = is.read(buf);
                        downFileSize += len;
                        mApkTempSize = df.format((float) downFileSize / 1024 / 1024) + "MB";
                        if (totalSize > 0) {
                            // For example, 2,621,440 of 5,242,880 bytes gives floor(50.0) = 50.
                            intProgressBarProgress = (int) (Math.floor(downFileSize / totalSize * 100));
                        } else {
                            intProgressBarProgress = 100;
                        }

                        if (null != ApkUpdater.this.mApkUpdateCallback) {
                            ApkUpdater.this.mApkUpdateCallback.updateProgress(intProgressBarProgress);
                        }

                        handlerProgressBarDialog.sendEmptyMessage(UPDATEPROGRESS);
                        // read returns -1 at end of stream; the length check compares the file on
                        // disk with the server's length and passes trivially when that length is
                        // -1.
                        if (len <= 0) {
                            if (mApkFileTemp.length() < conn.getContentLength()) {
                                throw new IOException("下载不完整");
                            }
                            // Only a successful rename from the temp name to the final APK name
                            // leads to success and the INSTALLFILE message; a failed rename is
                            // thrown and handled below.
                            if (mApkFileTemp.renameTo(mApkFile)) {
                                if (null != ApkUpdater.this.mApkUpdateCallback) {
                                    ApkUpdater.this.mApkUpdateCallback.success();
                                }
                                handlerProgressBarDialog.sendEmptyMessage(INSTALLFILE);
                            } else {
                                throw new IOException("文件重命名失败");
                            }
                            break;
                        }
                        // Writing comes after the end check so a -1 length is never passed to
                        // write.
                        fos.write(buf, 0, len);
                    } while (!isStopDownLoad);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != ApkUpdater.this.mApkUpdateCallback) {
                        ApkUpdater.this.mApkUpdateCallback.error(ERROR_CODE, "目标文件异常，下载失败");
                    }
                    handlerProgressBarDialog.sendEmptyMessage(INSTALLEXCEPTION);
                } finally {
                    if (null != fos) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (null != is) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 下载出错提示
     */
    private void exceptionDialog(String msg) {
        AlertDialog.Builder ipDialog = new AlertDialog.Builder(mContext);
        ipDialog.setTitle("下载出错");
        LinearLayout ll = new LinearLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(params);
        ipDialog.setMessage(msg);
        // The only button simply dismisses the error dialog; no retry is offered.
        ipDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (null != dialog) {
                    dialog.dismiss();
                }
            }
        });

        // The error dialog replaces the progress dialog reference held in downloadDialog.
        downloadDialog = ipDialog.create();
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.show();
    }

    /**
     * 安装apk
     */
    private void installApk() {
        Intent intent = new Intent();
        // NEW_TASK is needed because mContext may not be an Activity, and starting an activity
        // from a non-Activity context requires it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        String filePath = getDownloadSavePath();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //android 7.0 调用系统安装需要使用FileProvider
            Uri contentUri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".fileprovider", new File(filePath));
            // Lets the installer read the content URI for the duration of the activity.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, mContext.getContentResolver().getType(contentUri));
        } else {
            intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
        }
        mContext.startActivity(intent);
    }

    /**
     * Example: package com.example, version name 2.1.0 and save path /sdcard/dl give
     * /sdcard/dl/com.example_2.1.0.apk; with no save path the file goes under external storage in
     * the MD_DXY folder.
     */
    private String getDownloadSavePath() {
        return TextUtils.isEmpty(mApkUpdateConfig.getSavePath()) ?
                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "MD_DXY" + File.separator + getApkName() :
                mApkUpdateConfig.getSavePath() + File.separator + getApkName();
    }

    private String getApkName() {
        String newVersionName = "";
        if (null != mApkUpdateConfig) {
            newVersionName = mApkUpdateConfig.getNewVersionName();
        }
        // A random UUID stands in for an empty or missing version name.
        if (TextUtils.isEmpty(newVersionName)) {
            newVersionName = UUID.randomUUID().toString();
        }
        return mContext.getPackageName() + "_" + newVersionName + ".apk";
    }

    /**
     * 判断apk是否存在
     */
    private boolean isAppAlreadyDownload() {
        // Only existence is checked here; package and signature match is checked separately by
        // isSignedLikeCurrentApp.
        String downloadPath = getDownloadSavePath();
        File file = new File(downloadPath);
        return file.exists();
    }

    /**
     * 判断是否有新版本
     */
    private boolean haveNewVersion() {
        // Every "V" is removed, then dot-separated parts are compared as integers from left to
        // right. Example: "V1.2.10" against "1.2.9" finds 1=1, 2=2, then 10>9 and returns true.
        String newVersion = mApkUpdateConfig.getNewVersionName().replace("V", "");
        if (TextUtils.isEmpty(newVersion)) {
            throw new NullPointerException("更新配置的版本号为空");
        }
        String localNewVersionArray[] = newVersion.split("\\.");
        // A local version with fewer parts is padded with 0, and extra local parts beyond the new
        // version's length are never compared. An empty local version splits to one empty part,
        // which makes parseInt throw.
        String localLocalVersionArray[] = getVersionName().replace("V", "").split("\\.");
        for (int i = 0; i < localNewVersionArray.length; i++) {
            int newPart = Integer.parseInt(localNewVersionArray[i]);
            int localPart = i < localLocalVersionArray.length ? Integer.parseInt(localLocalVersionArray[i]) : 0;
            if (newPart > localPart) {
                return true;
            } else if (newPart < localPart) {
                return false;
            }
        }
        // All compared parts were equal, so "1.2" against "1.2.1" yields no update.
        return false;
    }

    /**
     * Returns an empty string when the package lookup fails.
     */
    private String getVersionName() {
        String currentVersion = "";
        try {
            currentVersion = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return currentVersion;
    }

    @SuppressLint("HandlerLeak")
    private Handler handlerProgressBarDialog = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (isShowProgressbar) {
                    switch (msg.what) {
                        case UPDATEPROGRESS:
                            // The dialog is created lazily on the first progress message.
                            if (null == downloadDialog) {
                                showProgressbarDialog();
                            }
                            progressBar.setProgress(intProgressBarProgress);
                            progressBarTextView.setText(mApkTempSize + "/" + mApkTotalSize);
                            break;
                        case INSTALLFILE:
                            // The dialog exists here because the worker sends UPDATEPROGRESS
                            // before INSTALLFILE on the final iteration, and messages are handled
                            // in order.
                            downloadDialog.dismiss();
                            installApk();
                            break;
                        case INSTALLEXCEPTION:
                            if (null != downloadDialog) {
                                downloadDialog.dismiss();
                            }
                            exceptionDialog("目标文件异常，下载失败");
                            break;
                    }
                } else {
                    if (msg.what == INSTALLFILE) {
                        installApk();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (null != mApkUpdateCallback) {
                    mApkUpdateCallback.error(ERROR_CODE, e.getMessage());
                }
            }
        }
    };

    /**
     * 创建apk保存的路径
     */
    private void createApkSavePath() {
        // The temp file sits in the same directory as the final APK, so renameTo only renames
        // within one directory.
        String tempFileName = mContext.getPackageName() + ".tmp";
        String path = getDownloadSavePath();
        mApkFile = new File(path);
        String apkFileTempPath = mApkFile.getParentFile().getAbsolutePath() + File.separator + tempFileName;
        mApkFileTemp = new File(apkFileTempPath);
        // Directories and the empty temp file are created only when the temp file is missing; a
        // failed createNewFile is just logged, and the FileOutputStream opened afterward then
        // throws.
        if (!mApkFileTemp.exists()) {
            mApkFileTemp.getParentFile().mkdirs();
            try {
                mApkFileTemp.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 进度条弹出框
     */
    private void showProgressbarDialog() {
        AlertDialog.Builder downloadDia = new AlertDialog.Builder(mContext);
        downloadDia.setTitle("正在下载新版本");
        LinearLayout ll = new LinearLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(params);
        if (null == this.progressBar) {
            // With no supplied bar, a horizontal bar 10 pixels high is created and kept in the
            // field for later use.
            this.progressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
            LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            progressBarParams.height = 10;
            this.progressBar.setLayoutParams(progressBarParams);
        }

        // A new text view is built each time the dialog is, showing downloaded size over total
        // size.
        this.progressBarTextView = new TextView(mContext);
        LinearLayout.LayoutParams progressBartextViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.progressBarTextView.setLayoutParams(progressBartextViewParams);
        ll.addView(this.progressBar);
        ll.addView(this.progressBarTextView);
        downloadDia.setView(ll);
        //判断是否用户可以取消更新
        if (!this.isMustTo) {
            downloadDia.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    isStopDownLoad = true;
                }
            });
            downloadDia.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                    isStopDownLoad = true;
                }
            });
        } else {
            downloadDia.setCancelable(false);
        }

        downloadDialog = downloadDia.create();
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.show();
    }

    /**
     * 判断apk是否与当前应用包名相同、签名一致
     */
    private boolean isSignedLikeCurrentApp(String strApkPath) {
        PackageManager packageManager = mContext.getPackageManager();
        // Returns false when the archive cannot be parsed, carries no signatures, or names a
        // different package.
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(strApkPath, PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null
                || !mContext.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo currentInfo = packageManager.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals needs the same number of signatures, each equal to the current app's
            // signature in the same order.
            return Arrays.equals(archiveInfo.signatures, currentInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Reads the version name declared inside the APK at the save path; it is empty when the
     * archive cannot be parsed.
     */
    private String getPackageVersionName() {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(getDownloadSavePath(), PackageManager.GET_ACTIVITIES);
        String versionName = "";
        if (info != null) {
            versionName = info.versionName;
        }
        return versionName;
    }


}
