package com.ellalin.barcode.dimenscode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/** Makes QR code images, with an optional logo in the middle. */
public class QRCodeFactory {

	/**
	 * @param icon drawn over the centre at a fifth of the width; null for none
	 * @param noMargin true leaves out the quiet zone around the code
	 */
	public static Bitmap createQRCodeWithIcon(String text, int width, int height, Bitmap icon, boolean noMargin)
			throws WriterException {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// High correction keeps the code readable under the logo.
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		hints.put(EncodeHintType.MARGIN, noMargin ? 0 : 1);
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		if (icon != null) {
			int side = width / 5;
			int left = (width - side) / 2;
			int top = (height - side) / 2;
			new Canvas(bitmap).drawBitmap(icon, null, new Rect(left, top, left + side, top + side), null);
		}
		return bitmap;
	}
}
