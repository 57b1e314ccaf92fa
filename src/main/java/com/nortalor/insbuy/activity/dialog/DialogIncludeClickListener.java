/*
 * Handles clicks for DialogIncludeActivity and decides what happens from the extras that started
 * that activity. The clear image and the clear button close it without setting a result. Confirm
 * opens the app's system settings page when "page" is "main". Otherwise confirm sets a result code
 * and, for flag "call_phone", first places a call to the number in "message".
 */
package com.nortalor.insbuy.activity.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.nortalor.insbuy.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class DialogIncludeClickListener implements View.OnClickListener {
	final DialogIncludeActivity activity;

	DialogIncludeClickListener(DialogIncludeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.img_dialog_clear:
		case R.id.but_dialog_clear:
			activity.finish();
			break;
		case R.id.but_dialog_ok:
			if (activity.getIntent().getStringExtra("page") != null && activity.getIntent().getStringExtra("page").equals("main")) {
				 //引导用户至设置页手动打开
				Uri packageURI = Uri.parse("package:com.nortalor.insbuy");
				Intent intent = new Intent(
						android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
						packageURI);
				activity.startActivity(intent);
				activity.finish();
				// The early return skips the exit call at the end of onClick, so the exit is
				// recorded here to keep each enter paired with one exit.
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			// Without a "code" extra the result is RESULT_OK.
			activity.setResult(activity.getIntent().getIntExtra("code", Activity.RESULT_OK));
			if ("call_phone".equals(activity.getIntent().getStringExtra("flag"))) {
				Intent intent  = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + activity.getIntent().getStringExtra("message")));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			}
			activity.finish();
			
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
