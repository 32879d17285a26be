package com.galvotec.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galvotec.util.SDManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Reads pictures from files and writes them to a folder on the SD card. */
public class CamFactory {

	public static Bitmap getOrignBmp(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** The picture read at a sample size that keeps its longer side near maxPixel. */
	public static Bitmap getReviseBitmap(String path, int maxPixel) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int longer = Math.max(options.outWidth, options.outHeight);
		int sampleSize = 1;
		while (maxPixel > 0 && longer / (sampleSize * 2) >= maxPixel) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/** A new file in dirName for a picture, under the SD card (or the system's temp folder without one). */
	public static File newImageFile(String dirName) {
		String root = SDManager.getSDPath();
		File dir = new File(root != null ? root : System.getProperty("java.io.tmpdir"), dirName == null ? "" : dirName);
		dir.mkdirs();
		return new File(dir, System.currentTimeMillis() + ".jpg");
	}

	/** Saves the bitmap as JPEG in dirName and gives its path; null when it can't be written. */
	public static String saveBmpToDir(Bitmap bitmap, String dirName) {
		return saveBmp(bitmap, newImageFile(dirName), 100);
	}

	public static String saveBmp(Bitmap bitmap, File file, int quality) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
