/*
 * Detects screenshots by observing the internal and external image tables of the media store
 * between startListen and stopListen. On each change an observer reads the newest row of its
 * table. handleMediaRowData keeps that row only if it was added after listening began, within the
 * last ten seconds, under a path holding a screenshot keyword, and has not been reported before.
 * It then posts the path to the listener on the main thread.
 */
package com.nortalor.insbuy.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the media store for new screenshots while started: an image added in the last seconds
 * whose path names a screenshot is handed to the listener once, on the main thread.
 */
public class ScreenShotListenManager {

	private static final String TAG = "ScreenShotListenManager";

	/** Path words of screenshots, as the phone makers name their folders and files. */
	private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot",
			"screencapture", "screen_capture", "screen-capture", "screen capture", "screencap",
			"screen_cap", "screen-cap", "screen cap", "截屏"};

	/**
	 * Only the file path and the add time, in seconds, are read from each row.
	 */
	private static final String[] PROJECTION = {MediaStore.Images.ImageColumns.DATA,
			MediaStore.Images.ImageColumns.DATE_ADDED};

	/** An image counts as new when it was added this many seconds ago at most. */
	private static final long MAX_AGE_SECONDS = 10;

	public interface OnScreenShotListener {
		void onShot(String imagePath);
	}

	private final Context context;
	/**
	 * The observers are built on this handler, so their callbacks and the queries they trigger run
	 * on the main thread.
	 */
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	/**
	 * Paths already reported since the last start, shared by both observers, so repeated change
	 * events for one image report it once.
	 */
	private final List<String> shotPaths = new ArrayList<String>();
	private OnScreenShotListener listener;
	private long startTime;
	private ContentObserver internalObserver;
	private ContentObserver externalObserver;

	private ScreenShotListenManager(Context context) {
		this.context = context;
	}

	public static ScreenShotListenManager newInstance(Context context) {
		return new ScreenShotListenManager(context);
	}

	public void setListener(OnScreenShotListener listener) {
		this.listener = listener;
	}

	public void startListen() {
		// A second start while listening does nothing; the external observer serves as the flag.
		if (externalObserver != null) {
			return;
		}
		// Rows added before this moment are ignored, so older screenshots do not fire.
		startTime = System.currentTimeMillis();
		shotPaths.clear();
		internalObserver = new MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI);
		externalObserver = new MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// A missing permission is only logged; externalObserver stays set, so later starts return
		// at once until stopListen.
		try {
			context.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI,
					true, internalObserver);
			context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					true, externalObserver);
		} catch (SecurityException e) {
			Log.e(TAG, "no permission to watch images: " + e.getMessage());
		}
	}

	public void stopListen() {
		if (internalObserver != null) {
			context.getContentResolver().unregisterContentObserver(internalObserver);
			internalObserver = null;
		}
		if (externalObserver != null) {
			context.getContentResolver().unregisterContentObserver(externalObserver);
			externalObserver = null;
		}
		shotPaths.clear();
	}

	/** Looks at the newest image of the uri and reports it when it is a new screenshot. */
	void handleMediaChange(Uri uri) {
		Cursor cursor = null;
		try {
			// Sorting by add time, newest first, makes the first row the most recently added
			// image; older rows are not looked at.
			cursor = context.getContentResolver().query(uri, PROJECTION, null, null,
					MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
			if (cursor == null || !cursor.moveToFirst()) {
				return;
			}
			String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
			long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
			handleMediaRowData(path, dateAdded);
		} catch (Exception e) {
			Log.e(TAG, "reading the newest image failed: " + e.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	/** dateAdded is in seconds, as the media store keeps it. */
	void handleMediaRowData(final String path, long dateAdded) {
		// Example: listening began at 1,000,000 ms and a row has dateAdded 995 s, so 995,000 <
		// 1,000,000 and it is dropped. A row of 1,005 s seen at 1,020 s is 15 s old, over the
		// limit of 10, so it is dropped too.
		if (path == null || dateAdded * 1000 < startTime
				|| System.currentTimeMillis() / 1000 - dateAdded > MAX_AGE_SECONDS
				|| !isScreenShotPath(path) || shotPaths.contains(path)) {
			return;
		}
		shotPaths.add(path);
		if (listener != null) {
			// The listener is captured now, so a later setListener does not change where this shot
			// goes.
			final OnScreenShotListener l = listener;
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					l.onShot(path);
				}
			});
		}
	}

	private static boolean isScreenShotPath(String path) {
		String lower = path.toLowerCase();
		for (String keyword : KEYWORDS) {
			if (lower.contains(keyword)) {
				return true;
			}
		}
		return false;
	}

	private class MediaContentObserver extends ContentObserver {
		private final Uri contentUri;

		MediaContentObserver(Uri contentUri) {
			super(uiHandler);
			this.contentUri = contentUri;
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			handleMediaChange(contentUri);
		}
	}
}
