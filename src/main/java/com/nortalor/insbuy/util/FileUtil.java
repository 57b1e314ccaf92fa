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

	/** The bitmap of the bytes, or null when there are none. */
	public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
		if (bytes == null) {
			return null;
		}
		return opts == null ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length)
				: BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
	}
}
