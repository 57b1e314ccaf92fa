package com.nortalor.onlineservice;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The online service's emoji table, loaded once from the asset "emoji": one line per face,
 * "drawable name,[text]" (e.g. "emoji_1,[微笑]").
 */
public class FaceConversionUtil {

	private static FaceConversionUtil instance;

	/** text of a face → its drawable name */
	private final Map<String, String> emojiMap = new LinkedHashMap<String, String>();

	private FaceConversionUtil() {
	}

	public static synchronized FaceConversionUtil getInstace() {
		if (instance == null) {
			instance = new FaceConversionUtil();
		}
		return instance;
	}

	/** Reads the table from the assets; a missing or unreadable file leaves it empty. */
	public void getFileText(Context context) {
		if (context == null) {
			return;
		}
		Map<String, String> read = new LinkedHashMap<String, String>();
		try {
			InputStream in = context.getAssets().open("emoji");
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				int comma = line.indexOf(',');
				if (comma > 0 && comma < line.length() - 1) {
					read.put(line.substring(comma + 1).trim(), line.substring(0, comma).trim());
				}
			}
			reader.close();
		} catch (Exception e) {
			Log.e("FaceConversionUtil", "emoji table not loaded: " + e.getMessage());
		}
		synchronized (emojiMap) {
			emojiMap.clear();
			emojiMap.putAll(read);
		}
	}
}
