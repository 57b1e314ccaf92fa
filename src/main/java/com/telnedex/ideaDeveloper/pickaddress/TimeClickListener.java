/*
 * Click handler that opens a time picker, centered when the activity's dialog-mode radio button is
 * checked. It toasts the current time, the scrolled hour and the clicked time together, with
 * tracing calls around the body.
 */
package com.telnedex.ideaDeveloper.pickaddress;

import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class TimeClickListener implements View.OnClickListener {
	final MainActivity mainActivity;

	TimeClickListener(MainActivity activity) {
		this.mainActivity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		TimePickerDialog mTimePickerDialog = new TimePickerDialog(mainActivity);
		if (mainActivity.rbnDialogMode.isChecked()) {
			mTimePickerDialog.setDialogMode(BasePickerDialog.MODE_CENTER);
		}
		mTimePickerDialog.show();
		mTimePickerDialog.setTimePickListener(new TimePickerDialog.OnTimePickListener() {
			@Override
			public void onClick(int currentHour, int currentMinute,
					int scrollHour, String clickHour, String clickMinute) {
				// For example, current 9:05, scrolled hour 10 and clicked "10" and "30" show
				// "9-5-10 10:30".
				Toast.makeText(
						mainActivity,
						currentHour + "-" + currentMinute + "-" + scrollHour + " " + clickHour
								+ ":" + clickMinute, Toast.LENGTH_LONG).show();
			}
		});
		NBSEventTraceEngine.onClickEventExit();
	}

}
