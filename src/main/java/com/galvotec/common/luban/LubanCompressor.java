/*
 * Turns a bitmap by copying it through a rotation matrix with filtering on, giving a bitmap sized
 * to the turned picture.
 */
package com.galvotec.common.luban;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class LubanCompressor {

	/** The bitmap turned clockwise by degree. */
	public static Bitmap rotatingImage(int degree, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
