/*
 * Driver-assignment screen with a driver list, a province/nationwide choice, a mileage field and a
 * plus icon that opens DriverEnteringActivity. The two choice rows act as a radio pair: onClick
 * shows one check image and hides the other. Tapping a list row also opens DriverEnteringActivity.
 * Long-pressing the list both launches DialogIncludeActivity for a result and shows an AlertDialog
 * with the same delete prompt. onActivityResult shows a toast when the result code equals
 * DIALOGCODE. initViews finds every view that initEvents wires up, so it must run first.
 */
package com.nortalor.insbuy.activity.car;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.dialog.DialogIncludeActivity;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * @class: AssignDriverActivity
 * @description: 指定驾驶员
 * 
 */
public class AssignDriverActivity extends BaseInsbuyActivity implements
		View.OnLongClickListener, android.widget.AdapterView.OnItemClickListener {
	private Button btn_confirm;
	/**
	 * Used as the request code, as the "code" extra sent to the dialog activity, and as the result
	 * code that onActivityResult tests.
	 */
	public static final int DIALOGCODE = 888;
	private ListView lv_driver;
	private RelativeLayout rl_province;
	private RelativeLayout rl_nationwide;
	private EditText et_roadhaul;
	private ImageView iv_province;
	private ImageView iv_nationwide;

	@Override
	protected void contentView() {
		setContentView(R.layout.layout_assigndriver);
	}

	@Override
	protected void initViews() {
		super.initHead();
		super.initViewVisible(View.VISIBLE, View.GONE, View.INVISIBLE,
				View.VISIBLE, View.INVISIBLE, View.VISIBLE);
		// The title is set directly as text on the base header view, not through initViewTitle
		// with a string resource.
		txt_head_centre.setText("指定驾驶员");
		lv_driver = (ListView) findViewById(R.id.lv_driver);
		rl_province = (RelativeLayout) findViewById(R.id.rl_province);
		rl_nationwide = (RelativeLayout) findViewById(R.id.rl_nationwide);
		et_roadhaul = (EditText) findViewById(R.id.et_roadhaul);
		iv_province = (ImageView) findViewById(R.id.iv_province);
		iv_nationwide = (ImageView) findViewById(R.id.iv_nationwide);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
	}

	@Override
	protected void initEvents() {
		// onClick below has no case for btn_confirm, so its clicks reach only the base class
		// handling.
		btn_confirm.setOnClickListener(this);
		rl_province.setOnClickListener(this);
		rl_nationwide.setOnClickListener(this);
		findViewById(R.id.iv_jia).setOnClickListener(this);
		// The long-click listener is set on the ListView as a whole, so a long press gets no row
		// position.
		lv_driver.setOnLongClickListener(this);
		lv_driver.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		// Making the other check image INVISIBLE keeps at most one choice marked; before any tap,
		// both images keep their layout state.
		case R.id.rl_province: // 省内单选框按钮
			iv_province.setVisibility(View.VISIBLE);
			iv_nationwide.setVisibility(View.INVISIBLE);
			break;
		case R.id.rl_nationwide: // 全国单选框按钮
			iv_nationwide.setVisibility(View.VISIBLE);
			iv_province.setVisibility(View.INVISIBLE);
			break;
		case R.id.iv_jia: // 点击+号跳转到增加驾驶员
			openActivity(DriverEnteringActivity.class);
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch tests resultCode, not requestCode, so any activity started for a result that
		// returns 888 shows this toast.
		switch (resultCode) {
		case DIALOGCODE:
			Toast.makeText(AssignDriverActivity.this, "点击了取消",
					Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		Intent intent = new Intent(this, DialogIncludeActivity.class);
		Bundle bundle = new Bundle();
		// These extras carry the title, the message, two boolean flags and DIALOGCODE under "code"
		// to DialogIncludeActivity.
		bundle.putBoolean("clear", false);
		bundle.putBoolean("ok", false);
		bundle.putString("title", "提示");
		bundle.putString("message", "删除后不可恢复，确认要删除吗？");
		bundle.putInt("code", DIALOGCODE);
		intent.putExtras(bundle);
		startActivityForResult(intent, DIALOGCODE);
		// A second, in-activity confirmation is also built and shown. Both of its buttons only
		// dismiss it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// With cancelable false, the back key and outside taps do not close the dialog, so one of
		// the two buttons must be pressed.
		builder.setCancelable(false);
		builder.setTitle("提示");
		builder.setMessage("删除后不可恢复，确认要删除吗？");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
		// Returning false reports the long click as not consumed, so the framework may also handle
		// it further.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// Like the plus icon, any row opens DriverEnteringActivity; the position of the tapped row
		// is not passed on.
		openActivity(DriverEnteringActivity.class);
		NBSEventTraceEngine.onItemClickExit();
	}
}
