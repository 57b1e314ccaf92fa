package com.nortalor.insbuy.activity.car;

import android.view.View;
import android.widget.TextView;

import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.MainActivity;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.util.ActivityUtil;

/**
 * 支付成功信息：显示已支付的订单（额外参数 orderNo、cityCode、partnercode、payFlag），返回首页时清除车险流程的信息。
 */
public class PaySuccessShowInfoActivity extends BaseInsbuyActivity {

	@Override
	protected void contentView() {
		setContentView(R.layout.layout_pay_success_info);
	}

	@Override
	protected void initViews() {
		initHead();
		initViewVisible(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
		txt_head_centre.setText("支付成功");
		((TextView) findViewById(R.id.txt_pay_success_order)).setText("订单 " + getIntent().getStringExtra("orderNo") + " 已支付成功");
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.btn_pay_success_back).setOnClickListener(this);
		fl_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		ActivityUtil.removeKey(this);
		returnActivity(MainActivity.class);
	}
}
