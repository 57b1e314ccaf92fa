/*
 * Drives the feedback screens end to end against the gateway that is started once for the class. A
 * submit with empty fields must only raise a toast. A gallery PNG is then fed through the content
 * resolver and uploaded, and the titled feedback is sent. Finally the "my feedback" list and the
 * thread screen are built from the intents each earlier screen starts.
 */
package com.nortalor.insbuy.activity.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.nortalor.insbuy.AppTests;
import com.nortalor.insbuy.R;
import com.telnedex.library.Constants;
import com.telnedex.message.api.FeedbackInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

/** Feedback with a screenshot is sent, listed and shown as a thread; empty text is refused. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	@BeforeClass
	public static void gateway() {
		// Runs once before any test, so every screen below talks to the same gateway.
		AppTests.gateway();
	}

	@Test
	public void feedbackWithScreenshotIsListedWithItsThread() throws Exception {
		// Makes a fresh account for each run from the base-36 form of nanoTime (1295 gives
		// "afzz"), so row 0 of the list further down can only be this run's feedback.
		Constants.ACCOUNT = "af" + Long.toString(System.nanoTime(), 36);
		Intent add = new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class).putExtra("flag", "add");
		final FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class, add).setup().get();
		// Nothing is filled in yet, so the submit must stop at the empty-problem toast.
		screen.findViewById(R.id.txt_head_right).performClick();
		assertEquals("请输入您发现的问题", ShadowToast.getTextOfLatestToast());

		// a screenshot picked from the gallery is uploaded to the image server
		Uri picked = Uri.parse("content://media/external/images/1");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 4x4 PNG is registered at the picked Uri, so the screen reads real image bytes when it
		// opens the gallery result.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(screen.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
		screen.findViewById(R.id.tv_sc).performClick();
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(picked));
		// The dialog shown right after the result is the upload; waiting for it to close makes
		// sure the image number exists before the submit, which the imageno assertion checks.
		final Dialog uploading = ShadowDialog.getLatestDialog();
		AppTests.await(new Callable<Boolean>() {
			public Boolean call() {
				return !uploading.isShowing();
			}
		});

		((EditText) screen.findViewById(R.id.et_title)).setText("报价失败");
		((EditText) screen.findViewById(R.id.et_problem)).setText("报价页面一直转圈");
		// Finishing the screen is the sign that the gateway accepted the feedback.
		screen.findViewById(R.id.txt_head_right).performClick();
		AppTests.await(new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing();
			}
		});

		MyFeedBackActivity mine = Robolectric.buildActivity(MyFeedBackActivity.class).setup().get();
		final ListView list = (ListView) mine.findViewById(R.id.lv_myfeedback);
		AppTests.awaitRows(list, 1);
		FeedbackInfo info = (FeedbackInfo) list.getAdapter().getItem(0);
		assertEquals("报价失败", info.getBack_name());
		assertFalse(info.getImageno().isEmpty());

		// The click on row 0 must start a thread screen for that row's back_no; the thread is then
		// built from exactly that intent.
		list.performItemClick(null, 0, 0);
		Intent thread = shadowOf(mine).getNextStartedActivity();
		assertEquals(info.getBack_no(), thread.getStringExtra("back_no"));
		FeedBackServiceActivity service = Robolectric.buildActivity(FeedBackServiceActivity.class, thread).setup().get();
		ListView questions = (ListView) service.findViewById(R.id.lv_exchange);
		AppTests.awaitRows(questions, 1);
		// Row 0 of the thread has to carry the screenshot view.
		assertTrue(questions.getAdapter().getView(0, null, questions).findViewById(R.id.iv_errorimage) != null);
	}
}
