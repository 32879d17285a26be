/*
 * Downloads an updated APK over HTTP, checks that it carries the running app's package name and
 * signing certificates, and hands it to the system installer. StartUpdate records the options and
 * runs Update. Update either installs an already saved matching package directly or starts
 * downloadApp. The download runs on its own thread, writes to a temporary file next to the target
 * path, and reports progress and outcome through handlerProgressBarDialog, which runs on the
 * thread that built this object and does all dialog work. Shared fields such as the progress
 * values, the file handles and the stop flag carry state between the two threads.
 */
package utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Arrays;

/**
 * 下载文件管理器
 */

public class UpdateManager {
    /**
     * Used for package queries, dialogs, toasts and starting the installer. AlertDialog.Builder
     * needs a context that can show windows, such as an Activity, for the dialogs here to appear.
     */
    private Context mContext;

    /**
     * When true, the progress dialog has no cancel button and cannot be cancelled, so the download
     * cannot be stopped from the UI.
     */
    private boolean isMustUpdate;
    private String strDownloadUrl; //下载地址
    private String strNewVersionName; //新版本名
    private String strUserDefinedSavePath; //用户自定义保存路径
    /**
     * When false, no dialogs are shown at all: a finished download installs without any prompt,
     * and a failure only prints a stack trace.
     */
    private boolean isShowProgressbar; //是否显示下载进度条

    private ProgressBar progressBar;
    private TextView progressBarTextView;

    /**
     * Holds whichever dialog was shown last, either the progress dialog or the error dialog. While
     * progress is shown, it stays null until the first UPDATEPROGRESS message, and that null check
     * is what keeps the progress dialog from being created twice.
     */
    private Dialog downloadDialog;
    /**
     * Message codes for handlerProgressBarDialog, sent by downloadApp.
     */
    private final static int UPDATEPROGRESS = 1;
    /**
     * Sent only after the renamed file passes the signature check.
     */
    private final static int INSTALLFILE = 2;
    /**
     * Sent for a failed signature check or for any exception thrown on the download thread.
     */
    private final static int INSTALLEXCEPTION = 3;

    // 文件存储
    private File ApkFile;
    /**
     * The download's temporary target: the package name plus .tmp, in the same directory as
     * ApkFile. createApkSavePath sets both files on the download thread.
     */
    private File ApkTempFile;
    // 下载相关信息
    private String strApkTempSize;
    /**
     * Total size text such as 5.00MB, or -- when the server reports no length. The download thread
     * writes it and the handler reads it for the label.
     */
    private String strApkTotalSize;
    // 下载进度
    private int intProgressBarProgress;
    //当前app版本信息
    private int currentVersionCode;
    /**
     * Called on the download thread, not the main thread, with the same 0 to 100 value the
     * progress bar gets. An implementation that touches views has to post that work to the main
     * thread itself.
     */
    private DownloadCallback callback;

    /**
     * Set to true by the progress dialog's cancel button or by cancelling the dialog. The read
     * loop tests it at the end of each pass.
     */
    private boolean isStopDownLoad;

    /**
     * Building this object also builds handlerProgressBarDialog. Its no-argument Handler binds to
     * the Looper of the building thread, so the object has to be built on the main thread for the
     * dialogs to work.
     */
    public UpdateManager(Context context) {
        this.mContext = context;
    }

    /**
     * A bar set here is used by the progress dialog instead of a generated one, receives every
     * progress update, and is added as a child of the dialog's layout.
     */
    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * 下载文件管理器 初始化
     *
     * @param strNewVersionName    新版本编号
     * @param strDownloadUrl       下载地址
     * @param isMustUpdate         是否必须更新
     * @param isShowProgressLayout 是否显示下载进度条
     * @throws Exception
     */
    public void StartUpdate(String strNewVersionName, String strDownloadUrl,
                            boolean isMustUpdate, boolean isShowProgressLayout) throws Exception {
        // These fields must be set before Update runs, because both Update and the download thread
        // read them.
        this.strNewVersionName = strNewVersionName;
        this.strDownloadUrl = strDownloadUrl;
        this.isMustUpdate = isMustUpdate;
        this.isShowProgressbar = isShowProgressLayout;
        try {
            Update();
        } catch (Exception err) {
            // Any failure is rethrown as a plain Exception that keeps only the original message,
            // so the caller loses the original type and stack trace.
            throw new Exception(err.getMessage());
        }
    }

    /**
     * 更新 检测是否需要
     *
     * @throws Exception
     */
    private void Update() throws Exception {
        try {
            // Stores the running app's versionCode in currentVersionCode. A NameNotFoundException
            // here stops the update before any file check.
            getCurrentVersion();

            // 判断文件是否存在和文件的版本号
            if (!isAppAlreadyDownload()) {
                downloadApp();
            } else {
                // A saved file is reused only when its versionName equals the requested name and
                // its package and signatures match the running app. For example, a stale 1.0 file
                // when 1.1 is requested leads to a fresh download.
                if (getPackageVersionName().equals(strNewVersionName)
                        && isSignedLikeCurrentApp(getDownloadSavePath())) {
                    // Installs right away on the calling thread, with no dialog, even when
                    // isShowProgressbar is true.
                    installApk();
                } else {
                    downloadApp();
                }
            }
        } catch (Exception err) {
            throw new Exception(err.getMessage());
        }
    }

    /**
     * 下载文件
     */
    private void downloadApp() {
        // Network and file work run on a new thread. Results reach the UI only through
        // handlerProgressBarDialog messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                InputStream is = null;
                int count = 0;
                float percent = 0.0f;

                try {
                    // 创建SD卡文件
                    createApkSavePath();
                    // 创建文件
                    fos = new FileOutputStream(ApkTempFile);

                    HttpURLConnection coon;
                    try {
                        // 创建URL
                        URL url = new URL(strDownloadUrl);
                        // 创建链接
                        coon = (HttpURLConnection) url
                                .openConnection();
                        // 获取链接
                        coon.connect();
                        is = coon.getInputStream();
                    } catch (Exception e) {
                        // The outer catch throws this message away, because it reports every
                        // failure the same way.
                        throw new Exception("目标文件异常，下载失败");
                    }

                    // 获取文件大小
                    int intFileSize = coon.getContentLength();
                    // 格式化设置取样范围
                    DecimalFormat dfMB = new DecimalFormat("0.00");
                    // 获取文件大小并取样
                    strApkTotalSize = intFileSize > 0 ? dfMB
                            .format((float) intFileSize / 1024.0f / 1024.0f)
                            + "MB" : "--";

                    // 设置下载文件
                    byte[] buf = new byte[1024];
                    int ch = -1;

                    // 缓存文件流，读完后将临时文件改名为安装包；中途取消则不改名
                    do {
                        ch = is.read(buf);
                        count += ch;

                        strApkTempSize = dfMB.format((float) count / 1024.0f
                                / 1024.0f)
                                + "MB";

                        // Example: for a 5,242,880-byte file with 2,621,440 bytes read, percent is
                        // 0.5 and the bar gets 50, and the label reads 2.50MB/5.00MB.
                        percent = intFileSize > 0 ? (float) count / intFileSize : 0.0f;
                        intProgressBarProgress = (int) (percent * 100.0f);
                        if (callback != null) {
                            callback.updateProgress(intProgressBarProgress);
                        }
                        // A message is posted after every read, so the label and bar refresh once
                        // per chunk of up to 1024 bytes.
                        handlerProgressBarDialog.sendEmptyMessage(UPDATEPROGRESS);

                        // read returns -1 at the end of the stream. The last data was written on
                        // an earlier pass, so nothing more is written before the rename.
                        if (ch <= 0) {
                            if (ApkTempFile.renameTo(ApkFile)) {
                                // The signature check runs on the renamed file. A file that does
                                // not match is deleted, so a later Update cannot reuse it.
                                if (isSignedLikeCurrentApp(ApkFile.getAbsolutePath())) {
                                    handlerProgressBarDialog.sendEmptyMessage(INSTALLFILE);
                                } else {
                                    ApkFile.delete();
                                    handlerProgressBarDialog.sendEmptyMessage(INSTALLEXCEPTION);
                                }
                            }
                            break;
                        }
                        fos.write(buf, 0, ch);
                    } while (!isStopDownLoad);

                } catch (Exception err) {
                    // Any failure, including a bad URL or connection, is reported as
                    // INSTALLEXCEPTION. The streams are closed in finally either way.
                    handlerProgressBarDialog.sendEmptyMessage(INSTALLEXCEPTION);
                    err.printStackTrace();
                } finally {
                    // Each stream is closed in its own try, so a failure closing the first does
                    // not skip closing the second.
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();
    }

    @SuppressLint("HandlerLeak")
    private Handler handlerProgressBarDialog = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (isShowProgressbar) {
                    switch (msg.what) {
                        // 更新进度
                        case UPDATEPROGRESS:
                            // The progress dialog is created on the first progress message rather
                            // than up front, because it has to be built on this handler's thread.
                            if (downloadDialog == null) {
                                showProgressbarDialog();
                            }
                            progressBar.setProgress(intProgressBarProgress);
                            progressBarTextView.setText(strApkTempSize
                                    + "/" + strApkTotalSize);
                            break;
                        case INSTALLFILE:
                            // downloadDialog is the progress dialog here, since at least one
                            // UPDATEPROGRESS message is always queued ahead of INSTALLFILE.
                            downloadDialog.dismiss();
                            installApk();
                            break;

                        case INSTALLEXCEPTION:
                            exceptionDialog("目标文件异常，下载失败");
                            break;

                    }
                } else {
                    // Without the progress UI, only INSTALLFILE does anything; progress and
                    // failure messages are ignored.
                    if (!isShowProgressbar) {
                        if (msg.what == INSTALLFILE) {
                            installApk();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Exceptions from any message are caught here so the handler keeps processing;
                // only a failed install shows a toast.
                if (msg.what == INSTALLFILE) {
                    ShowToast("安装失败");
                }
            }

        }

    };

    /**
     * 异常提示界面
     *
     * @param strErr 异常信息
     * @throws Exception
     */
    protected void exceptionDialog(String strErr) throws Exception {
        try {

            // The error dialog replaces the reference held in downloadDialog, so its OK button
            // dismisses this error dialog itself.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("下载出错");
            LinearLayout linearLayout = new LinearLayout(mContext);
            LinearLayout.LayoutParams layoutParameters = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setLayoutParams(layoutParameters);
            builder.setMessage(strErr);
            builder.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                downloadDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
            downloadDialog = builder.create();
            downloadDialog.setCanceledOnTouchOutside(false);
            downloadDialog.show();
        } catch (Exception err) {
            throw err;
        }
    }

    /**
     * 安装应用
     *
     * @throws Exception
     */
    protected void installApk() throws Exception {
        try {
            // 安装应用
            Intent intentt = new Intent(Intent.ACTION_VIEW);
            intentt.setDataAndType(
                    Uri.parse("file://" + getDownloadSavePath()),
                    "application/vnd.android.package-archive");
            mContext.startActivity(intentt);
        } catch (Exception err) {
            throw new Exception(err.getMessage());
        }
    }

    /**
     * 获取 下载文件存储路径
     */
    private String getDownloadSavePath() {
        // With the custom path /data/dl and the package com.example.app, the result is
        // /data/dl/com.example.app.apk. Otherwise the file goes under MDDownload on external
        // storage. An empty custom path counts as unset.
        String strFlieSave = "";
        if (strUserDefinedSavePath != null
                && !"".equals(strUserDefinedSavePath)) {
            strFlieSave = strUserDefinedSavePath + File.separator
                    + mContext.getPackageName() + ".apk";
        } else {
            strFlieSave = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + File.separator
                    + "MDDownload"
                    + File.separator
                    + mContext.getPackageName() + ".apk";
        }
        return strFlieSave;
    }

    /**
     * 下载进度条
     *
     * @throws Exception
     */
    private void showProgressbarDialog() throws Exception {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("正在下载新版本");
            LinearLayout linearLayout = new LinearLayout(mContext);
            LinearLayout.LayoutParams dialogLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setLayoutParams(dialogLayoutParams);

            // A bar supplied through setProgressBar is reused. Otherwise a horizontal bar 10
            // pixels high is created and kept in the field.
            if (progressBar == null) {
                progressBar = new ProgressBar(mContext, null,
                        android.R.attr.progressBarStyleHorizontal);
                LinearLayout.LayoutParams layoutParameters = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParameters.height = 10;
                progressBar.setLayoutParams(layoutParameters);
            }

            // The size label is created anew on each call, and this is the only place
            // progressBarTextView gets its value.
            progressBarTextView = new TextView(mContext);
            LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            progressBarTextView.setLayoutParams(textLayoutParams);

            linearLayout.addView(progressBar);
            linearLayout.addView(progressBarTextView);

            builder.setView(linearLayout);
            // Optional updates can be stopped either by the cancel button or by cancelling the
            // dialog, and both set isStopDownLoad. Mandatory updates make the dialog
            // non-cancelable.
            if (!isMustUpdate) {
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                isStopDownLoad = true;
                            }
                        });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        isStopDownLoad = true;
                    }
                });
            } else {
                builder.setCancelable(false);
            }
            downloadDialog = builder.create();
            downloadDialog.setCanceledOnTouchOutside(false);
            downloadDialog.show();
        } catch (Exception err) {
            throw err;
        }
    }

    private void ShowToast(String strMessage) {
        Toast.makeText(mContext, strMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * 判断文件是否存在
     *
     * @return boolean
     * @throws Exception
     */
    private boolean isAppAlreadyDownload() throws Exception {
        try {
            String sPath = getDownloadSavePath();
            // Only existence is checked here; Update checks the version name and signatures
            // separately.
            File objFileTemp = new File(sPath);
            if (objFileTemp.exists())
                return true;
            return false;
        } catch (Exception err) {
            throw err;
        }
    }

    /**
     * 获取当前版本
     *
     * @throws Exception
     */
    private void getCurrentVersion() throws Exception {
        try {
            PackageInfo packageInfo = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0);
            currentVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException objEx) {
            throw objEx;
        }
    }

    /**
     * 获得指定安装包版本号
     *
     * @return int
     * @throws Exception
     */
    @SuppressWarnings("unused")
    private int getPackageVersionCode() throws Exception {
        try {
            int versionCode = 0;
            PackageInfo packageInfo = mContext
                    .getPackageManager()
                    .getPackageArchiveInfo(getDownloadSavePath(),
                            PackageManager.GET_ACTIVITIES);
            // getPackageArchiveInfo returns null when the file cannot be parsed, and in that case
            // this method returns 0.
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
            }
            return versionCode;
        } catch (Exception objEx) {
            throw objEx;
        }
    }

    /**
     * 获得指定安装包版本号名称
     *
     * @return String
     * @throws Exception
     */
    private String getPackageVersionName() throws Exception {
        try {
            String versionName = "";
            PackageInfo packageInfo = mContext
                    .getPackageManager()
                    .getPackageArchiveInfo(getDownloadSavePath(),
                            PackageManager.GET_ACTIVITIES);
            // An unparsable file gives an empty name, which does not equal a non-empty requested
            // version name, so Update downloads again.
            if (packageInfo != null) {
                versionName = packageInfo.versionName;
            }
            return versionName;
        } catch (Exception objEx) {
            throw objEx;
        }
    }

    /**
     * 处理apk存放路径
     *
     * @throws Exception
     */
    private void createApkSavePath() throws Exception {
        try {
            // The temp name is the package name plus .tmp, placed in the parent directory of the
            // final APK path.
            String tempFlieName = mContext.getPackageName() + ".tmp";
            String apkSavePath = getDownloadSavePath();
            ApkFile = new File(apkSavePath);
            String ApkTempPath = ApkFile.getParentFile().getAbsolutePath()
                    .toString()
                    + File.separator + tempFlieName;
            ApkTempFile = new File(ApkTempPath);

            // Missing parent directories are created here. An existing temp file is left in place
            // and later truncated by the download stream.
            if (!ApkTempFile.exists()) {
                ApkTempFile.getParentFile().mkdirs();
                ApkTempFile.createNewFile();
            }
        } catch (Exception err) {
            throw new Exception(err.getMessage());
        }
    }

    /**
     * 判断安装包是否与当前应用包名相同且签名一致
     */
    @SuppressWarnings("deprecation")
    private boolean isSignedLikeCurrentApp(String strApkPath) {
        PackageManager packageManager = mContext.getPackageManager();
        // GET_SIGNATURES is requested so that the archive's signing certificates can be compared.
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(strApkPath,
                PackageManager.GET_SIGNATURES);
        // An unparsable archive, an archive without signatures, or one with another package name
        // is rejected before any comparison.
        if (archiveInfo == null || archiveInfo.signatures == null
                || !mContext.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo currentInfo = packageManager.getPackageInfo(
                    mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the Signature arrays element by element in order, so both
            // must list the same certificates in the same order.
            return Arrays.equals(archiveInfo.signatures, currentInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public DownloadCallback getCallback() {
        return callback;
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    /**
     * getDownloadSavePath reads this field on every call, so set it before StartUpdate and leave
     * it unchanged until the install starts. A null or empty value falls back to external storage.
     */
    public void setStrUserDefinedSavePath(String strUserDefinedSavePath) {
        this.strUserDefinedSavePath = strUserDefinedSavePath;
    }

    /**
     * 下载回调
     */
    public interface DownloadCallback {
        /**
         * @param progress 下载进度
         */
        void updateProgress(int progress);
    }
}
