/*
 * Click handler that opens an address picker preset to a fixed province and city. The picker is
 * shown centered when the activity's dialog-mode radio button is checked, and the chosen province
 * and city appear as a toast joined by a hyphen. The tracing enter and exit calls bracket the
 * whole handler.
 */
package com.telnedex.ideaDeveloper.pickaddress;

import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class AddressClickListener implements View.OnClickListener {
	final MainActivity mainActivity;

	AddressClickListener(MainActivity activity) {
		this.mainActivity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		AddressPickerDialog mChangeAddressDialog = new AddressPickerDialog(mainActivity);
			mChangeAddressDialog.setAddress("四川", "自贡");
			if (mainActivity.rbnDialogMode.isChecked()) {
				mChangeAddressDialog.setDialogMode(BasePickerDialog.MODE_CENTER);
			}
			mChangeAddressDialog.show();
			// The selection listener is attached after show(), so it must be in place before the
			// user confirms.
			mChangeAddressDialog.setAddresskListener(new AddressPickerDialog.OnAddressCListener() {
				@Override
				public void onClick(String province, String city) {
					Toast.makeText(mainActivity, province + "-" + city,
							Toast.LENGTH_LONG).show();
				}
			});
		NBSEventTraceEngine.onClickEventExit();
	}

}
