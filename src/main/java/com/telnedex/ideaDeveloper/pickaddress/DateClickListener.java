/*
 * Click handler that opens a date picker, centered when the activity's dialog-mode radio button is
 * checked. The picked year, month and day are shown in a long toast as year-month-day. Tracing
 * enter and exit calls wrap the handler body.
 */
package com.telnedex.ideaDeveloper.pickaddress;

import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class DateClickListener implements View.OnClickListener {
	final MainActivity mainActivity;

	DateClickListener(MainActivity activity) {
		this.mainActivity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		DatePickerDialog mChangeBirthDialog = new DatePickerDialog(mainActivity);
		if (mainActivity.rbnDialogMode.isChecked()) {
			mChangeBirthDialog.setDialogMode(BasePickerDialog.MODE_CENTER);
		}
		mChangeBirthDialog.show();
		mChangeBirthDialog.setDatePickListener(new DatePickerDialog.OnDatePickListener() {
			@Override
			public void onClick(String year, String month, String day) {
				Toast.makeText(mainActivity, year + "-" + month + "-"
						+ day, Toast.LENGTH_LONG).show();
			}
		});
		NBSEventTraceEngine.onClickEventExit();
	}

}
