package com.nortalor.insbuy.activity.car;

import android.view.View;
import android.widget.TextView;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.MainActivity;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.util.ActivityUtil;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.Constants;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.mobile.basic.request.ReqOrderItem;
import com.telnedex.mobile.basic.response.ResOrderItem;

/**
 * 支付成功信息：显示已支付的订单（额外参数 orderNo、cityCode、partnercode、payFlag）及其保单号（OrderItem），返回首页时清除车险流程的信息。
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
		final TextView order = (TextView) findViewById(R.id.txt_pay_success_order);
		order.setText("订单 " + getIntent().getStringExtra("orderNo") + " 已支付成功");
		ReqOrderItem req = new ReqOrderItem();
		req.setCmd("OrderItem");
		req.setAccount(Constants.ACCOUNT);
		req.setOrderNo(getIntent().getStringExtra("orderNo"));
		CustomHttp.getInstance(AppConfig.BASIC_URL, this, req).showMsg(false, "", false).setInterf(new CustomHttp.Callback() {
			@Override
			public void onSuccess(String url, Res response) {
				if (response.getResult() && response.getPayload() != null) {
					ResOrderItem item = JsonUtil.obj2entity(response.getPayload(), ResOrderItem.class);
					order.append("\n" + item.getPartnerName() + "\n保费 " + item.getSumPremium()
							+ (item.getPolicyNoBI() == null ? "" : "\n商业险保单号 " + item.getPolicyNoBI())
							+ (item.getPolicyNOCI() == null ? "" : "\n交强险保单号 " + item.getPolicyNOCI()));
				}
			}

			@Override
			public void onFailure(String url, Object request, Throwable ex) {
			}
		}).runGet();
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
