/*
 * Shows a city picker as a dialog-style activity and returns the chosen province and city to its
 * caller as the "Province" and "City" string extras. Confirming reads both values from the picker.
 * Cancelling or pressing back returns the same two extras as empty strings. Every exit path sets
 * RESULT_OK, so a caller tells a cancel apart by the empty values, not by the result code.
 */
package com.nortalor.insbuy.activity.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.nortalor.insbuy.R;
import com.nortalor.insbuy.citypicker.CityPicker2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class CityDialogActivity2 extends Activity implements View.OnClickListener {
    private CityPicker2 cityPicker;
    private Button btn;
	private Button cancel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_city_acicity2);
        cityPicker = (CityPicker2) findViewById(R.id.citypicker);
        btn = (Button) findViewById(R.id.btn);
        cancel = (Button) findViewById(R.id.cancel);
        // Listeners are attached only after all three views are looked up, because initEvent
        // dereferences btn and cancel.
        initEvent();
    }

    public void initEvent() {
        btn.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn:
                    Intent intent = new Intent();
                    intent.putExtra("Province",cityPicker.getProvince());
                    intent.putExtra("City",cityPicker.getCity());
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                    break;
            case R.id.cancel:
                Intent intent2 = new Intent();
                intent2.putExtra("Province","");
                intent2.putExtra("City","");
                setResult(Activity.RESULT_OK,intent2);
                finish();

                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    @Override
    public void onBackPressed() {
        // Back behaves like the cancel button: it reports RESULT_OK with an empty province and
        // city instead of the default cancelled result.
        Intent intent2 = new Intent();
        intent2.putExtra("Province","");
        intent2.putExtra("City","");
        setResult(Activity.RESULT_OK,intent2);
        finish();
    }

}
