/*
 * Writes a bitmap as a JPEG file on a background thread, adds it to the media store and asks the
 * media scanner to index it, then shows a toast on the UI thread with either the saved path or a
 * failure message. doInBackground returns the path, or null on failure, and onPostExecute reads
 * it. The context is held weakly, so the gallery step and the toast are both skipped once it has
 * been collected.
 */
package com.ellalin.android.common.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ellalin.android.common.R;
import com.ellalin.android.common.view.Toastor;
import com.ellalin.utils.android.ImageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;

public class SaveImageToGalleryTask extends AsyncTask<Bitmap, Void, String> {

    /**
     * A weak reference does not keep the context alive, so every use calls get() and checks for
     * null.
     */
    private WeakReference<Context> activity;

    private String mFileDir;
    private String mFileName;

    public SaveImageToGalleryTask(Context activity, String fileDir, String fileName) {
        this.activity = new WeakReference<>(activity);
        mFileDir = fileDir;
        mFileName = fileName;
    }

    @Override
    protected String doInBackground(Bitmap... params) {
        String savePath = null;
        // Only the first bitmap is used; with no bitmap the result stays null and the failure
        // toast is shown.
        if (params != null && params.length > 0) {
            Bitmap bitmap = params[0];
            File imageFile = new File(mFileDir, mFileName);
            if (ImageUtils.save(bitmap, imageFile, Bitmap.CompressFormat.JPEG)) {
                // Set only after the file was written. It is taken from imageFile.
                savePath = imageFile.getPath();
            }
            // 保存失败时不通知图库
            Context context = activity.get();
            // The media store and scanner are only told about a file that was actually written.
            if (savePath != null && context != null) {
                try {
                    // If insertImage throws, the scan broadcast is skipped but the path is still
                    // returned, so the success toast still shows.
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), imageFile.getAbsolutePath(), mFileName, null);
                    context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(imageFile)));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return savePath;
    }

    @Override
    protected void onPostExecute(String path) {
        super.onPostExecute(path);
        Context context = activity.get();
        if (context == null) {
            return;
        }
        // 保存失败
        if (TextUtils.isEmpty(path)) {
            // The path is null on any failure; isEmpty also treats an empty path as a failure.
            Toastor.showShort(context, context.getString(R.string.image_save_failed));
        } else {
            Toastor.showLong(context, context.getString(R.string.image_save_at) + path);
        }
    }
}
