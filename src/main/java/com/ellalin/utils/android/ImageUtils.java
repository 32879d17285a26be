/*
 * Writes a bitmap to a file at full quality and reports success as a boolean. It creates missing
 * folders and closes its own stream.
 */
package com.ellalin.utils.android;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils {

    /** Writes the bitmap to the file in the given format; false when it can't be written. */
    public static boolean save(Bitmap src, File file, Bitmap.CompressFormat format) {
        // A missing or zero-sized bitmap is refused before any file is created.
        if (src == null || src.getWidth() == 0 || src.getHeight() == 0) {
            return false;
        }
        OutputStream os = null;
        try {
            File dir = file.getParentFile();
            // Missing parent folders are created first. If that fails, nothing is written.
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                return false;
            }
            os = new FileOutputStream(file);
            // The result is compress's own result. Quality 100 is the highest setting, and PNG
            // ignores it.
            return src.compress(format, 100, os);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The stream is closed whether compress succeeds, fails or throws.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
