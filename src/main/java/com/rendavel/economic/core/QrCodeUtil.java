/*
 * Turns text into a black-and-white QR bitmap by copying the ZXing bit matrix cell by cell, and
 * writes any bitmap to a path as a quality-100 JPEG, creating missing parent folders first.
 */
package com.rendavel.economic.core;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws a QR code for a text, and saves bitmaps as JPEG files.
 */
public class QrCodeUtil {
	private static final int QR_SIZE = 500;

	/** A black-on-white QR code of the text, or null when there is no text or it can't be encoded. */
	public static Bitmap createQrCode(String text) {
		if (text == null || text.length() == 0)
			return null;
		try {
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			// Pixels are row-major: cell (x, y) goes to index y*width + x, so (3, 2) in a 500-wide
			// matrix is 1003.
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++)
				for (int x = 0; x < width; x++)
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			// The stride equals the width because the rows are packed with no gap.
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void saveBitmap(Bitmap bitmap, String filePath) {
		File file = new File(filePath);
		// A bare file name has no parent, so no folder is made.
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (IOException e) {
			// Write failures are only printed, not rethrown, and errors on close are dropped.
			e.printStackTrace();
		} finally {
			if (out != null)
				try {
					out.close();
				} catch (IOException e) {
				}
		}
	}
}
