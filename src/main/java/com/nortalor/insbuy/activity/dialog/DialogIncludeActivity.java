package com.nortalor.insbuy.activity.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nortalor.insbuy.R;

/**
 * A dialog screen of the extras title and message. With the extra clear true it only informs (one
 * button); else it asks, and OK gives the extra code as the result (DialogIncludeClickListener).
 */
public class DialogIncludeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_include);
		((TextView) findViewById(R.id.txt_dialog_title)).setText(getIntent().getStringExtra("title"));
		((TextView) findViewById(R.id.txt_dialog_message)).setText(getIntent().getStringExtra("message"));
		View.OnClickListener click = new DialogIncludeClickListener(this);
		findViewById(R.id.img_dialog_clear).setOnClickListener(click);
		findViewById(R.id.but_dialog_clear).setOnClickListener(click);
		findViewById(R.id.but_dialog_ok).setOnClickListener(click);
		if (getIntent().getBooleanExtra("clear", false)) {
			findViewById(R.id.but_dialog_clear).setVisibility(View.GONE);
		}
	}
}
