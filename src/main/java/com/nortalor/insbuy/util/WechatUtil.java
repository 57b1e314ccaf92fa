package com.nortalor.insbuy.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;

/**
 * Bitmaps for WeChat: a share thumbnail as bytes, and a code of a text with a logo in its middle.
 */
public class WechatUtil {

	private static final int CODE_SIZE = 400;

	/** The bitmap as PNG bytes; recycle frees the bitmap afterwards. */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean recycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (recycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}

	/** The code of text in the given format, the logo (may be null) drawn over its centre fifth. */
	public static Bitmap createCode(String text, Bitmap logo, BarcodeFormat format) throws WriterException {
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix = new MultiFormatWriter().encode(text, format, CODE_SIZE, CODE_SIZE, hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
			}
		}
		Bitmap code = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		code.setPixels(pixels, 0, width, 0, 0, width, height);
		if (logo != null) {
			Canvas canvas = new Canvas(code);
			int side = width / 5;
			Rect dst = new Rect((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
			canvas.drawBitmap(logo, null, dst, null);
		}
		return code;
	}
}
