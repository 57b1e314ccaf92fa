package com.nortalor.insbuy.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reading a picked picture: the bytes of a stream and the bitmap they hold.
 */
public class FileUtil {

	/** All bytes of the stream, which is closed. */
	public static byte[] readStream(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/**
	 * Saves the bitmap as JPEG under the external storage's folder pkg/insbuy/img/ as name.jpg and
	 * gives the file.
	 */
	public static java.io.File saveFile(Bitmap bm, String name, String pkg) throws java.io.IOException {
		java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(), pkg + "/insbuy/img/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		java.io.File file = new java.io.File(dir, name + ".jpg");
		java.io.OutputStream out = new java.io.BufferedOutputStream(new java.io.FileOutputStream(file));
		try {
			bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
		return file;
	}

	/** The bitmap of the bytes, or null when there are none. */
	public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
		if (bytes == null) {
			return null;
		}
		return opts == null ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length)
				: BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
	}
}
