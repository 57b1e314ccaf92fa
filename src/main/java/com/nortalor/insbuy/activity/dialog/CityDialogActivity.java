package com.nortalor.insbuy.activity.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.telnedex.ideaDeveloper.pickaddress.AddressPickerDialog;

/**
 * Picks a province and city on the address wheels and returns them as the extras "Province" and
 * "City", both empty when the picker is cancelled.
 */
public class CityDialogActivity extends Activity {

	private String province = "";
	private String city = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AddressPickerDialog picker = new AddressPickerDialog(this);
		picker.setAddresskListener(new AddressPickerDialog.OnAddressCListener() {
			@Override
			public void onClick(String p, String c) {
				province = p;
				city = c;
			}
		});
		picker.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				Intent data = new Intent();
				data.putExtra("Province", province);
				data.putExtra("City", city);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		picker.show();
	}
}
