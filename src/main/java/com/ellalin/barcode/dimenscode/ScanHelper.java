/*
 * Decodes a barcode or a QR code from an Android bitmap with ZXing. Both public methods first turn
 * the picture into a binarized image through the shared private conversion, then pass it with
 * hints to a reader. The barcode path limits a multi-format reader to nine one-dimensional
 * formats, and the QR path reads text as UTF-8. No state is kept between calls.
 */
package com.ellalin.barcode.dimenscode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/** Decodes a barcode or a QR code from a picture. Finding nothing throws, it never returns null. */
public class ScanHelper {

	/**
	 * A null bitmap is reported as not-found, so callers handle it on the same path as a picture
	 * with no code.
	 */
	private static BinaryBitmap toBinaryBitmap(Bitmap bitmap) throws NotFoundException {
		if (bitmap == null) {
			throw NotFoundException.getNotFoundInstance();
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		// The stride equals the width, so rows are packed end to end: a 640x480 picture fills
		// 307200 ints.
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
	}

	public static Result scanningBarCode(Bitmap bitmap) throws NotFoundException {
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// Limiting the formats keeps the multi-format reader from trying two-dimensional decoders
		// on this path.
		hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
				BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
				BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR));
		// TRY_HARDER trades decoding speed for accuracy.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		return new MultiFormatReader().decode(toBinaryBitmap(bitmap), hints);
	}

	public static Result scanningQRCode(Bitmap bitmap) throws NotFoundException, ChecksumException, FormatException {
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		return new QRCodeReader().decode(toBinaryBitmap(bitmap), hints);
	}
}
