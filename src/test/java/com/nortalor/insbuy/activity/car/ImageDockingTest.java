/*
 * Drives a quote's image screen from start to finish. A link the page would follow opens the
 * source dialog, and the photo choice starts an album picker. The picked paths come back as an
 * activity result, which the screen turns into image models. Each test then presses upload, waits
 * for the screen to finish, and posts the quote and a batch number to the image server's
 * getimageurl to see what it stored. The first test goes through the real album screen with a
 * photo registered in the media store. The second, through add, hands paths back directly and
 * checks that a second screen on the same quote fills batch 2.
 */
package com.nortalor.insbuy.activity.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mellarix.pickphotoview.PickPhotoActivity;
import com.mellarix.pickphotoview.PickPhotoView;
import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.AppTests;
import com.nortalor.insbuy.R;
import com.telnedex.library.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** A photo picked from the album is uploaded to the image server and recorded as batch 1 of the quote. */
@RunWith(RobolectricTestRunner.class)
public class ImageDockingTest {

	@Test
	public void pickedPhotoUploadedAndRecorded() throws Exception {
		AppTests.gateway();
		// Account and quote number come from the nanosecond clock in base 36, so each run writes
		// to a quote the server has not seen and batch 1 starts empty.
		Constants.ACCOUNT = "im" + Long.toString(System.nanoTime(), 36);
		String quote = "Q" + Long.toString(System.nanoTime(), 36);
		ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
		// The fake provider must be registered before the insert below, or the resolver has
		// nothing to serve the images URI.
		Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DISPLAY_NAME, "licence.png");
		row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		Uri uri = media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		// The DATA column gives the path the provider assigned to the row; the PNG is written
		// there so the album lists a file that exists.
		Cursor cursor = media.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		cursor.moveToFirst();
		File photo = new File(cursor.getString(0));
		photo.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(photo);
		// Any decodable PNG does; an 8 by 8 bitmap keeps the upload small.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

		final ImageDockingActivity screen = Robolectric.buildActivity(ImageDockingActivity.class,
				new Intent().putExtra("QuoteNo", quote)).setup().get();
		final WebView page = (WebView) screen.findViewById(R.id.web_image_docking);
		// The page's own link is fed to the client by hand; param is URL-encoded JSON naming the
		// type driverCard, which later tags the stored image.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "kitapps://preOrder/imageInfo/add?param="
				+ URLEncoder.encode("{\"imgtype\":\"driverCard\",\"name\":\"driverCard\"}", "UTF-8"));
		// Chooses the album option in the dialog that link opened.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_from_photo).performClick();

		// the album lists the photo; it is picked and handed back
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		// The album is built from the exact intent the screen started, so it runs with the extras
		// the screen chose.
		Activity album = Robolectric.buildActivity(PickPhotoActivity.class, pick).setup().get();
		// The grid is the second child of the album's root layout; item 0 is clicked to tick the
		// photo inserted above.
		ViewGroup root = (ViewGroup) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0);
		((GridView) root.getChildAt(1)).performItemClick(null, 0, 0);
		// Finding the done button by the label 完成(1/5) also checks that one photo is ticked.
		AppTests.withText(album.getWindow().getDecorView(), "完成(1/5)").performClick();
		Intent picked = shadowOf(album).getResultIntent();
		assertEquals(photo.getPath(), picked.getStringArrayListExtra(PickPhotoView.INTENT_IMG_LIST_SELECT).get(0));
		// Activities built on their own are not linked, so the album's result is handed to the
		// screen together with the request intent it answers.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, picked);

		// uploaded to the image server and shown on the page
		AppTests.await(new Callable<Boolean>() {
			public Boolean call() {
				// The screen reports the upload to the page by loading a saveImageInfo script for
				// driverCard, so this URL marks the upload as done.
				return shadowOf(page).getLastLoadedUrl().startsWith("javascript:saveImageInfo('driverCard'");
			}
		});
		// Read before sending, since the stored address for batch 1 must end with this image
		// number.
		String imageNo = screen.imagemodel.get(0).getImage_no();
		// Upload sends the batch and the screen then finishes; isFinishing is the point from which
		// the server should hold the record.
		screen.findViewById(R.id.btn_upload_image).performClick();
		AppTests.await(new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing();
			}
		});

		// the insurer reads batch 1's address
		HttpURLConnection http = (HttpURLConnection) new URL(AppConfig.IMAGE_ADDIMAGE_URL + "/getimageurl").openConnection();
		// The query is posted as JSON with the quote and batch 1.
		http.setDoOutput(true);
		http.setRequestProperty("Content-Type", "application/json");
		http.getOutputStream().write(("{\"quotaNo\":\"" + quote + "\",\"batchNo\":\"1\"}").getBytes("UTF-8"));
		// The \A delimiter makes the Scanner return the whole response body as one token.
		JsonObject res = JsonParser.parseString(new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
		JsonObject image = res.getAsJsonObject("resultInfo").getAsJsonArray("imgurl").get(0).getAsJsonObject();
		assertEquals("driverCard", image.get("type").getAsString());
		// The address ending in the image number ties the server's record to this upload.
		assertTrue(image.get("url").getAsString().endsWith(imageNo));
	}

	@Test
	public void twoPhotosInOneBatchAThirdInTheNext() throws Exception {
		AppTests.gateway();
		// Fresh account and quote per test, as in the test above.
		Constants.ACCOUNT = "im" + Long.toString(System.nanoTime(), 36);
		String quote = "Q" + Long.toString(System.nanoTime(), 36);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The first screen of the quote sends photos a and b together.
		ImageDockingActivity first = add(quote, photo("a"), photo("b"));
		String urls = imageUrls(quote, "1").toString();
		// Both land in batch 1; matching each image number followed by a quote mark checks it ends
		// one of the stored addresses.
		assertEquals(2, imageUrls(quote, "1").size());
		assertTrue(urls, urls.contains(first.imagemodel.get(0).getImage_no() + "\"") && urls.contains(first.imagemodel.get(1).getImage_no() + "\""));
		// Two images sent together still get different numbers.
		assertFalse(first.imagemodel.get(0).getImage_no().equals(first.imagemodel.get(1).getImage_no()));
		// A second screen on the same quote goes to batch 2, holding only its one photo.
		add(quote, photo("c"));
		assertEquals(1, imageUrls(quote, "2").size());
	}

	/** The photos picked on a new image screen of the quote, uploaded and sent; the screen. */
	private static ImageDockingActivity add(String quote, String... photos) throws Exception {
		final ImageDockingActivity screen = Robolectric.buildActivity(ImageDockingActivity.class,
				new Intent().putExtra("QuoteNo", quote)).setup().get();
		WebView page = (WebView) screen.findViewById(R.id.web_image_docking);
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "kitapps://preOrder/imageInfo/add?param="
				+ URLEncoder.encode("{\"imgtype\":\"driverCard\",\"name\":\"driverCard\"}", "UTF-8"));
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_from_photo).performClick();
		// The album step is skipped: the paths go straight back as the picker's selected list,
		// answering the request the screen just started.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(PickPhotoView.INTENT_IMG_LIST_SELECT, new ArrayList<String>(Arrays.asList(photos))));
		// count is copied to a final local for the anonymous Callable; the wait ends when the
		// screen holds one image model per path.
		final int count = photos.length;
		AppTests.await(new Callable<Boolean>() {
			public Boolean call() {
				return screen.imagemodel.size() == count;
			}
		});
		screen.findViewById(R.id.btn_upload_image).performClick();
		AppTests.await(new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing();
			}
		});
		return screen;
	}

	private static String photo(String name) throws Exception {
		// Photos go into the app's cache dir as name.png, so reusing a name within a run
		// overwrites the earlier file.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getPath();
	}

	/**
	 * Returns resultInfo.imgurl from getimageurl for the quote and batch; its size is the number
	 * of images stored there.
	 */
	private static JsonArray imageUrls(String quote, String batchNo) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL(AppConfig.IMAGE_ADDIMAGE_URL + "/getimageurl").openConnection();
		http.setDoOutput(true);
		http.setRequestProperty("Content-Type", "application/json");
		http.getOutputStream().write(("{\"quotaNo\":\"" + quote + "\",\"batchNo\":\"" + batchNo + "\"}").getBytes("UTF-8"));
		return JsonParser.parseString(new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getAsJsonObject()
				.getAsJsonObject("resultInfo").getAsJsonArray("imgurl");
	}
}
