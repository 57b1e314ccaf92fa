package com.nortalor.insbuy.util;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of the links the app's pages send (kitapps://host/path?param=...).
 */
public class UrlUtils {

	/**
	 * The URL-decoded query parameters of url. A link whose query starts with '&' and has no '?'
	 * ("...read&param=...") is read the same way; a name without '=' maps to "".
	 */
	public static Map<String, String> parseUrl(String url) {
		Map<String, String> map = new HashMap<String, String>();
		if (url == null) {
			return map;
		}
		int start = url.indexOf('?');
		if (start < 0) {
			start = url.indexOf('&');
		}
		if (start < 0) {
			return map;
		}
		String query = url.substring(start + 1);
		int hash = query.indexOf('#');
		if (hash >= 0) {
			query = query.substring(0, hash);
		}
		for (String pair : query.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(decode(name), decode(value));
		}
		return map;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			// a lone '%' in a page's text: keep it as written
			return s;
		}
	}
}
