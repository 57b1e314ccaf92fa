/*
 * Shows a payment QR image and the quoted premium for an order, then polls the server once a
 * second for the order's status. A Timer thread posts each tick through mHandler, so
 * queryOrderStatus and its callback run on the thread that built the handler. The first final
 * status stops the timer, sets payDone and either opens the success screen or shows a dialog that
 * leads back to MainActivity. Depending on payCode, a long press on the QR image opens a
 * provider-specific pay page with the order extras. The quote and insure objects come from the
 * "car" preferences, and payName, payUrl, orderNo and payCode come from the launching intent.
 */
package com.nortalor.insbuy.activity.car;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.MainActivity;
import com.nortalor.insbuy.activity.login.FindBackSuccessActivity;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.util.ActivityUtil;
import com.nortalor.insbuy.util.DialogUtil;
import com.nortalor.insbuy.util.MdrUtil;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.Constants;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.NumberUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.mobile.basic.request.ReqOederStatus;
import com.telnedex.mobile.basic.response.ResInsure;
import com.telnedex.mobile.basic.response.ResOrderStatus;
import com.telnedex.mobile.basic.response.ResQuotation;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.squareup.picasso.Picasso;

import java.util.Timer;
import java.util.TimerTask;

/*
 * 
 * 扫码支付界面（公共）
 */
@NBSInstrumented
public class ScanPaymentActivity extends BaseInsbuyActivity implements TraceFieldInterface {

	private TextView txt_bill_money = null;

	private TextView txt_scan_dingdan_card = null;

	private ResInsure insure = null; // 这个里面有orderno

	private ImageView iv_qr_code = null; // 二维码

	private ResQuotation resQuotation = null;

	private String payUrl = null; // 二维码图片地址
	/**
	 * A java.util.Timer cannot be scheduled again once cancelled, so it polls while the pay pages
	 * opened from here are in front, until a final status below or onDestroy stops it.
	 */
	private Timer timer = new Timer();

	/**
	 * Set together with timer.cancel() on the first final status. A response that arrives later
	 * returns at once, so the success page or a dialog is opened only once.
	 */
	private boolean payDone = false;

	/**
	 * Runs on the Timer's background thread. It does no work itself and only posts an empty
	 * message, so the query is started on the handler's thread.
	 */
	TimerTask task = new TimerTask() {

		@Override
		public void run() {

			// 需要做的事情
			Message msg = mHandler.obtainMessage();
			mHandler.sendMessage(msg);
		}
	};

	/**
	 * Created with no Looper argument during field initialisation, so it is bound to the thread
	 * that constructs the activity. Every message, whatever its contents, triggers one status
	 * query.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			queryOrderStatus();
		}
	};

	@Override
	protected void contentView() {
		// Records one analytics stay-time event for the provider named in payName. The substrings
		// are checked in order and only the first match is recorded. A name that matches none of
		// them records nothing.
		setContentView(R.layout.layout_scan_paymen);

		if (-1 != getIntent().getStringExtra("payName").indexOf("微信")) {
			MdrUtil mdrUtil = new MdrUtil(this, "ReportStaytime", "pay_wechat", "支付_微信");
			mdrUtil.recordMdr();
		} else if (-1 != getIntent().getStringExtra("payName").indexOf("易宝")) {// 易宝
			MdrUtil mdrUtil = new MdrUtil(this, "ReportStaytime", "pay_yibao", "支付_易宝");
			mdrUtil.recordMdr();
		} else if (-1 != getIntent().getStringExtra("payName").indexOf("支付宝")) {
			MdrUtil mdrUtil = new MdrUtil(this, "ReportStaytime", "pay_alipay", "支付_支付宝");
			mdrUtil.recordMdr();
		} else if (-1 != getIntent().getStringExtra("payName").indexOf("银联")) {
			MdrUtil mdrUtil = new MdrUtil(this, "ReportStaytime", "pay_unipay", "支付_银联");
			mdrUtil.recordMdr();
		} else if (-1 != getIntent().getStringExtra("payName").indexOf("太平洋支付")) {// 太保
			MdrUtil mdrUtil = new MdrUtil(this, "ReportStaytime", "pay_taibao", "支付_太保");
			mdrUtil.recordMdr();
		}

	}

	@Override
	protected void initViews() {
		super.initHead();
		// The six visibility flags are passed through unchanged to the base class, which decides
		// what each one controls in the shared header.
		super.initViewVisible(View.VISIBLE, View.GONE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE);
		super.initViewTitle(R.string.alipay);
		txt_bill_money = (TextView) findViewById(R.id.txt_bill_money);

		// The order number polled in queryOrderStatus comes from this stored quote, not from the orderNo
		// extra shown on screen.
		insure = JsonUtil
				.json2entity(PreferenceUtil.getInstance(this, "car").getPrefString("resinsure", ""), ResInsure.class);
		Intent intent = getIntent();
		payUrl = intent.getStringExtra("payUrl");
		txt_head_centre.setText(intent.getStringExtra("payName"));

		txt_scan_dingdan_card = (TextView) findViewById(R.id.txt_scan_dingdan_card);
		txt_scan_dingdan_card.setText(intent.getStringExtra("orderNo"));

		iv_qr_code = (ImageView) findViewById(R.id.iv_qr_code);

		resQuotation = JsonUtil
				.json2entity(PreferenceUtil.getInstance(this, "car").getPrefString("resquote", ""), ResQuotation.class);

		// Picasso loads the QR image from payUrl in the background and sets it on iv_qr_code when
		// it arrives.
		Picasso.with(this).load(payUrl).into(iv_qr_code);

		// A null premium shows as "0.00". Any other value goes through String.valueOf and is then
		// formatted by NumberUtil.keepPrecision to two decimal places.
		String sumPremium = resQuotation.getSumPremium() == null ? "0.00" : String.valueOf(resQuotation.getSumPremium());
		txt_bill_money.setText(NumberUtil.keepPrecision(sumPremium, 2));

		// 开启计时器
		timer.schedule(task, 2000, 1000); // 2s后启动任务，1s执行一次

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void initEvents() {
		// Only the three listed pay codes make the QR image respond to a long press. For any other
		// code the method returns before fl_back is given this activity as its click listener.
		if ("eBao".equals(getIntent().getStringExtra("payCode"))) {// 易宝

			iv_qr_code.setOnLongClickListener(new yeebaoPay());
		} else if ("unionpay".equals(getIntent().getStringExtra("payCode"))) {// 银联
			iv_qr_code.setOnLongClickListener(new unionPay());
		} else if ("taibaoPay".equals(getIntent().getStringExtra("payCode"))) {// 太保
			iv_qr_code.setOnLongClickListener(new taibaoPay());
		} else {
			return;
		}

		fl_back.setOnClickListener(this);

	}

	/**
	 * 易宝支付点击事件
	 */
	class yeebaoPay implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {
			// Passes the order number, the city code and the provider's partnercode, plus
			// reallyUrl, to the YeeBao pay page. This activity stays open underneath, and the
			// polling continues.
			Bundle bundle = new Bundle();
			if (getIntent() != null) {

				if (getIntent() != null) {

					bundle.putString("orderNo", getIntent().getStringExtra("orderNo"));
					bundle.putString("cityCode", getIntent().getStringExtra("cityCode"));
					bundle.putString("partnercode", getIntent().getStringExtra("partnercode"));
				}
				bundle.putString("reallyUrl", getIntent().getStringExtra("reallyUrl"));

			}
			openActivity(YeeBaoPayActivity.class, bundle);

			return true;
		}
	}

	/**
	 * 银联支付点击事件
	 */
	class unionPay implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {
			// The UnionPay page gets the same extras as YeeBao except partnercode.
			Bundle bundle = new Bundle();
			if (getIntent() != null) {
				bundle.putString("orderNo", getIntent().getStringExtra("orderNo"));
				bundle.putString("cityCode", getIntent().getStringExtra("cityCode"));
				bundle.putString("reallyUrl", getIntent().getStringExtra("reallyUrl"));
			}
			openActivity(UnionPayActivity.class, bundle);

			return true;
		}
	}
	
	/**
	 * 太平洋支付点击事件
	 */
	class taibaoPay implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {
			// The Taibao page also receives payName, which it may use for its own title. The +""
			// in the log call turns a null reallyUrl into the text "null".
			Bundle bundle = new Bundle();
			if (getIntent() != null) {
				bundle.putString("payName", getIntent().getStringExtra("payName"));
				bundle.putString("orderNo", getIntent().getStringExtra("orderNo"));
				bundle.putString("cityCode", getIntent().getStringExtra("cityCode"));
				bundle.putString("reallyUrl", getIntent().getStringExtra("reallyUrl"));
				Log.e("tag", getIntent().getStringExtra("reallyUrl")+"");
			}
			openActivity(TaiBaoPayActivity.class, bundle);

			return true;
		}
	}

	@Override
	public void onClick(View v) {
		// The NBS enter and exit calls bracket the real handling, so the click is traced as a
		// single event.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.fl_back:// 返回
			// Goes through onBackPressed, so the back button in the header also ends up at
			// MainActivity.
			onBackPressed();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	protected void onStop() {
		// The monitor is told about the stop before the base class handles it, and onStart does
		// the same in the same order.
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}

	/**
	 * 支付成功页面
	 */
	private void gotoSuccess() {
		// The success page gets fixed title and result texts and payFlag true, plus orderNo and
		// cityCode from the intent. This activity is not finished here.
		Bundle bundle = new Bundle();
		bundle.putString("title", "支付成功");
		bundle.putString("result", "支付成功");
		bundle.putBoolean("payFlag", true);
		if (null != getIntent()) {
			bundle.putString("orderNo", getIntent().getStringExtra("orderNo"));
			bundle.putString("cityCode", getIntent().getStringExtra("cityCode"));
		}
		openActivity(FindBackSuccessActivity.class, bundle);
		
	}

	/**
	 * 查询是否支付成功
	 *
	 */
	private void queryOrderStatus() {
		ReqOederStatus req = new ReqOederStatus();
		req.setAccount(Constants.ACCOUNT);
		req.setCmd("OederStatus");
		req.setOptionType("S");
		// Polls with the order number from the stored insure object. If that preference was empty
		// or could not be parsed, insure is not usable here.
		req.setOrderNo(insure.getOrderNo());
		try {
			// The toast flag is false, so a routine poll gives the user no feedback. onFailure is
			// empty, so a failed request is dropped and the next timer tick simply tries again.
			CustomHttp.getInstance(AppConfig.BASIC_URL, this, req).showMsg(false, "", false).setInterf(new CustomHttp.Callback() {
				@Override
				public void onSuccess(String url, Res res) {

					if (payDone) {
						return;
					}
					// A false result or an empty payload leaves the timer running, as do the
					// pending codes 1–3 and any code not listed below.
					if (res.getResult() && res.getPayload() != null) {
						ResOrderStatus resOrderStatus = JsonUtil.json2entity(JsonUtil.obj2Str(res.getPayload()), ResOrderStatus.class);
						if ("1".equals(resOrderStatus.getOrderStatus()) || "2".equals(resOrderStatus.getOrderStatus())
								|| "3".equals(resOrderStatus.getOrderStatus())) {// 待支付，报价有效,已核保待支付
							return;
						} else if ("4".equals(resOrderStatus.getOrderStatus())) {// 支付成功，未生成保单完毕
							timer.cancel();
							payDone = true;
							gotoSuccess();
						}else if ("5".equals(resOrderStatus.getOrderStatus())) {
							timer.cancel();
							payDone = true;
							gotoSuccess();
						} else if ("6".equals(resOrderStatus.getOrderStatus())) { // 待核保，报价过期，不继续进行
							timer.cancel();
							payDone = true;
							DialogUtil
									.getInstance(ScanPaymentActivity.this, false)
									.showDialog("提示", "报价已过期", "返回首页", new View.OnClickListener() {

										@Override
										public void onClick(View view) {
											NBSEventTraceEngine.onClickEventEnter(view, this);
											ActivityUtil.removeKey(ScanPaymentActivity.this);
											returnActivity(MainActivity.class);
											DialogUtil.getInstance(ScanPaymentActivity.this).dissMissDialog();
											finish();
											NBSEventTraceEngine.onClickEventExit();
										}
									}).show();
						} else if ("7".equals(resOrderStatus.getOrderStatus())) { // 支付失败

							timer.cancel();
							payDone = true;
							DialogUtil
									.getInstance(ScanPaymentActivity.this, false)
									.showDialog("提示", "支付失败", "返回首页", new View.OnClickListener() {

										@Override
										public void onClick(View view) {
											NBSEventTraceEngine.onClickEventEnter(view, this);
											ActivityUtil.removeKey(ScanPaymentActivity.this);
											returnActivity(MainActivity.class);
											DialogUtil.getInstance(ScanPaymentActivity.this).dissMissDialog();
											finish();
											NBSEventTraceEngine.onClickEventExit();
										}
									}).show();

						} else if ("8".equals(resOrderStatus.getOrderStatus())) {// 支付成功，生成保单失败
							timer.cancel();
							payDone = true;
							DialogUtil.getInstance(ScanPaymentActivity.this, false)
									.showDialog("提示", "您已支付成功，但生成保单失败，请联系保险公司！", "返回首页", new View.OnClickListener() {

										@Override
										public void onClick(View view) {
											NBSEventTraceEngine.onClickEventEnter(view, this);
											ActivityUtil.removeKey(ScanPaymentActivity.this);
											returnActivity(MainActivity.class);
											DialogUtil.getInstance(ScanPaymentActivity.this).dissMissDialog();
											finish();
											NBSEventTraceEngine.onClickEventExit();
										}
									}).show();

						}
					}

				}

				@Override
				public void onFailure(String url, Object req, Throwable e) {

				}
			}).runGet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops further ticks after the activity is gone. Since a cancelled Timer
		// cannot be reused, this activity cannot restart polling.
		timer.cancel();
	}

	@Override
	public void onBackPressed() {
		// After the normal back handling, it explicitly returns to MainActivity rather than to the
		// screen that opened this one.
		super.onBackPressed();
		returnActivity(MainActivity.class);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onPostCreate(Bundle bundle) {
		NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
		super.onPostCreate(bundle);
	}

	@Override
	public void onPostResume() {
		NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
		super.onPostResume();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
	}
	
}
