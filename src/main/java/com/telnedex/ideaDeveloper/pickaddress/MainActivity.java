package com.telnedex.ideaDeveloper.pickaddress;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.dorrolix.pickaddress.R;

/**
 * The library's sample screen: three buttons open the address, date and time pickers, shown in the
 * centre when rbnDialogMode is checked, else at the bottom; each shows the choice.
 */
public class MainActivity extends Activity {

	CompoundButton rbnDialogMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		rbnDialogMode = (CompoundButton) findViewById(android.R.id.checkbox);
		findViewById(android.R.id.button1).setOnClickListener(new AddressClickListener(this));
		findViewById(android.R.id.button2).setOnClickListener(new DateClickListener(this));
		findViewById(android.R.id.button3).setOnClickListener(new TimeClickListener(this));
	}
}
