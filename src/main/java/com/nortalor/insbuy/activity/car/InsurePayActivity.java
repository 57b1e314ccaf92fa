/*
 * Shows a stored car-insurance application in a local HTML page and guides the user through
 * partner-specific checks that lead to a payment page. initViews reads the quotation request,
 * quotation result and application result as JSON from the "car" preferences. Most later steps
 * read those fields, so they must be present before any button is used. Two JavaScript calls fill
 * the page: one from a two-second timer, and one from onPageFinished once the identity-type
 * request has installed the custom web client. Pay now routes by partner code through a ticket
 * check, order-status and date checks, a pay-mode dialog and a pre-pay check, then a QR-code or
 * pay-URL request that opens the next payment activity.
 */
package com.nortalor.insbuy.activity.car;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.MainActivity;
import com.nortalor.insbuy.activity.dialog.DialogIncludeActivity;
import com.nortalor.insbuy.activity.hybridwebview.CaicPayActivity;
import com.nortalor.insbuy.adapter.PayModeAdaper;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.util.ActivityUtil;
import com.nortalor.insbuy.util.AnimUtil;
import com.nortalor.insbuy.util.DialogUtil;
import com.nortalor.insbuy.util.MdrUtil;
import com.telnedex.account.api.MyVehicleInfo;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.Constants;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.log.TLog;
import com.telnedex.library.util.DateUtil;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.NumberUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.mobile.basic.request.ReqCheckPay;
import com.telnedex.mobile.basic.request.ReqCheckTicket;
import com.telnedex.mobile.basic.request.ReqGetCaicPayUrl;
import com.telnedex.mobile.basic.request.ReqInsure;
import com.telnedex.mobile.basic.request.ReqPartnerDifference;
import com.telnedex.mobile.basic.request.ReqPayType;
import com.telnedex.mobile.basic.request.ReqQuotation;
import com.telnedex.mobile.basic.response.Pay;
import com.telnedex.mobile.basic.response.ResCheckPay;
import com.telnedex.mobile.basic.response.ResCheckTicket;
import com.telnedex.mobile.basic.response.ResGetCaicPayUrl;
import com.telnedex.mobile.basic.response.ResInsure;
import com.telnedex.mobile.basic.response.ResPayType;
import com.telnedex.mobile.basic.response.ResQuotation;
import com.telnedex.mobile.payment.request.ReqPayQRCode;
import com.telnedex.mobile.payment.response.ResPayQRCode;
import com.telnedex.payment.api.PaymentType;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 投保单预览与支付
 * 
 */
@NBSInstrumented
public class InsurePayActivity extends BaseInsbuyActivity {
	/**
	 * Shows the bundled OrderResult.html page. initData enables JavaScript on it, and showDetail
	 * and the web client push the page data in.
	 */
	private WebView wv_insure_pay_confirm = null;
	private TextView txt_insure_pay_money = null;// 保费
	private Button btn_layout_bottom_left = null;// 稍后支付
	private Button btn_layout_bottom_right = null;// 立即支付
	/**
	 * Bottom-sheet dialog for choosing a pay mode. showChoosePayMode builds it, and getPayQRCode
	 * dismisses it once a QR code arrives.
	 */
	private Dialog dialog = null;
	/**
	 * Content view of the pay-mode dialog; it is reset to null when the dialog is dismissed.
	 */
	private View view = null;
	/**
	 * Parsed in initViews from the "resinsure" preference. It supplies the order number, order
	 * status, payment numbers and fee record used by the payment requests.
	 */
	private ResInsure insure = null;// 生成投保单返回结果
	/**
	 * Quotation request parsed from "reqquote". Its partner code picks the branch at most decision
	 * points in this class, and its area code goes into each server request.
	 */
	private ReqQuotation reqQuotation = null;
	/**
	 * Quotation result parsed from "resquote". It supplies the premium that is shown and sent, and
	 * the quote number passed to ImageDockingActivity.
	 */
	private ResQuotation resQuotation = null;
	/**
	 * Pay modes returned by getPayType. They are read only for partners other than CPIC, CCIC and
	 * GPIC.
	 */
	private ResPayType resPayType;
	/**
	 * One-item list built in showChoosePayMode for CPIC, CCIC and GPIC, which get a single
	 * synthetic pay mode instead of a server list.
	 */
	private List<Pay> paylist;
	/**
	 * Pay mode currently selected in the dialog. It is set to the first entry when the dialog
	 * opens and changed by item clicks. getPayQRCode reads it, and so does getCaicPayUrl for APIC.
	 */
	private Pay pay = null;
	/**
	 * One-shot timer: initViews schedules task once and showDetail cancels it. After cancel the
	 * Timer accepts no new tasks.
	 */
	private Timer timer = new Timer();
	/**
	 * Identity-type payload from getIdentityTypes, kept as a string. It stays null if that request
	 * fails, and jsString then hands the page the text null.
	 */
	private Object zjpayload;

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Inflates the layout and records a stay-time report for the preview screen.
	 */
	@Override
	protected void contentView() {
		setContentView(R.layout.layout_insure_pay_confirm);

		MdrUtil mdrUtil = new MdrUtil(this, "ReportStaytime", "apply_preview", "投保单展示");
		mdrUtil.recordMdr();
	}

	@Override
	protected void initViews() {
		super.initHead();
		super.initViewVisible(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE);
		// All three objects must parse to non-null values. The title guards only reqQuotation,
		// while initData and getIdentityTypes dereference resQuotation and reqQuotation directly.
		insure = JsonUtil.json2entity(PreferenceUtil.getInstance(this, "car").getPrefString("resinsure", ""),
				ResInsure.class);
		reqQuotation = JsonUtil.json2entity(PreferenceUtil.getInstance(this, "car").getPrefString("reqquote", ""),
				ReqQuotation.class);
		resQuotation = JsonUtil.json2entity(PreferenceUtil.getInstance(this, "car").getPrefString("resquote", ""),
				ResQuotation.class);

		// The title names the partner when a quotation request is stored; otherwise a plain policy
		// title is shown.
		if (reqQuotation != null)
			txt_head_centre.setText(reqQuotation.getPartnerName() + "保险车险投保单");
		else
			txt_head_centre.setText("保单");

		wv_insure_pay_confirm = (WebView) findViewById(R.id.wv_insure_pay_confirm);// 投保单预览
		txt_insure_pay_money = (TextView) findViewById(R.id.txt_insure_pay_money);
		btn_layout_bottom_left = (Button) findViewById(R.id.btn_layout_bottom_left);
		btn_layout_bottom_right = (Button) findViewById(R.id.btn_layout_bottom_right);
		btn_layout_bottom_left.setText("稍后支付");
		btn_layout_bottom_right.setText("立即支付");

		Drawable imgcneter = getResources().getDrawable(R.drawable.ico_addpic_doubaoba); // 需要自己定义图片
		// 这一步必须要做,否则不会显示.
		imgcneter.setBounds(0, 0, imgcneter.getMinimumWidth(), imgcneter.getMinimumHeight());
		txt_head_right_left.setCompoundDrawables(imgcneter, null, null, null); // 设置右边

		// Shifts the header's right icon sideways by a dimension resource; onClick uses the same
		// view to open ImageDockingActivity.
		txt_head_right_left.setTranslationX(getResources().getDimension(R.dimen.dimension_px_020));
		// initData starts loading the page before getIdentityTypes swaps in the custom
		// WebViewClient from its asynchronous callback. The page can therefore finish under the
		// default client, and the timer scheduled below injects the data either way.
		initData();
		getIdentityTypes();
		// After 2000 ms, task posts to mHandler so that showDetail runs on the main thread.
		timer.schedule(task, 2000);
	}

	/**
	 * Runs on the Timer's own background thread, so it only posts an empty message and leaves all
	 * WebView work to mHandler.
	 */
	TimerTask task = new TimerTask() {
		public void run() {
			Message msg = mHandler.obtainMessage();
			mHandler.sendMessage(msg);
		}
	};

	/**
	 * Created while the activity is constructed on the main thread, so this no-argument Handler is
	 * bound to the main looper and handleMessage may touch the WebView.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			showDetail();
		}
	};

	/**
	 * Pushes the stored data into the page. It blanks ticket_no in the stored insure request and
	 * saves it back, calls initIdentityType with the identity payload, then calls initPage with
	 * four stored JSON strings. initIdentityType goes first so the identity types are set before
	 * initPage runs. onPageFinished repeats the same steps, so the page may get both calls twice.
	 */
	public void showDetail() {
		String strreqinsure = PreferenceUtil.getInstance(InsurePayActivity.this, "car").getPrefString("insure", "");
		ReqInsure reqin = JsonUtil.json2entity(strreqinsure, ReqInsure.class);
		// A non-null ticket number is replaced by an empty string; a null one stays null.
		if (reqin != null && reqin.getTicket_no() != null) {
			reqin.setTicket_no("");
		}
		wv_insure_pay_confirm.loadUrl(String.format("javascript:initIdentityType('%s')", jsString(zjpayload)));
		// The request is saved back before REQINSURE is read below, so the page and any later
		// reader of "insure" see the empty ticket number.
		PreferenceUtil.getInstance(InsurePayActivity.this, "car").setPrefString("insure", JsonUtil.obj2Str(reqin));
		String VEHICLEINFO = PreferenceUtil.getInstance(InsurePayActivity.this, "car").getPrefString("vehicleInfo", "");
		String REQQUOTE = PreferenceUtil.getInstance(InsurePayActivity.this, "car").getPrefString("reqquote", "");
		String RESQUOTE = PreferenceUtil.getInstance(InsurePayActivity.this, "car").getPrefString("resquote", "");
		String REQINSURE = PreferenceUtil.getInstance(InsurePayActivity.this, "car").getPrefString("insure", "");
		// Each value goes through jsString because it is spliced into a single-quoted JavaScript
		// literal inside a javascript: URL.
		wv_insure_pay_confirm.loadUrl(String.format("javascript:initPage('%s','%s','%s','%s')", jsString(VEHICLEINFO),
				jsString(REQQUOTE), jsString(RESQUOTE), jsString(REQINSURE)));

		// Cancelling the timer ends its thread; the task never runs again, even if this method is
		// called later.
		timer.cancel();
	}

	private static String jsString(Object value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '%' || c == '\u2028'
					|| c == '\u2029') {
				// %04x writes four lower-case hex digits, which is always enough because every
				// escaped character is below U+10000.
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * getIdentityTypes installs this client only after its request returns, whether the result was
	 * success or error. Page loads before that use the default client.
	 */
	class InsurePayConfirmWebClient extends WebViewClient {

		/**
		 * Returning true stops the WebView from loading any URL the page navigates to, so the
		 * preview stays on the local page.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			super.shouldOverrideUrlLoading(view, url);
			return true;
		}

		/**
		 * Repeats showDetail's injection each time a page finishes loading, using the WebView
		 * passed in. Unlike showDetail, it leaves the timer running.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Log.e("调用", "调用");

			String strreqinsure = PreferenceUtil.getInstance(InsurePayActivity.this, "car").getPrefString("insure", "");
			ReqInsure reqin = JsonUtil.json2entity(strreqinsure, ReqInsure.class);
			if (reqin != null && reqin.getTicket_no() != null) {
				reqin.setTicket_no("");
			}
			view.loadUrl(String.format("javascript:initIdentityType('%s')", jsString(zjpayload)));
			PreferenceUtil.getInstance(InsurePayActivity.this, "car").setPrefString("insure", JsonUtil.obj2Str(reqin));
			String VEHICLEINFO = PreferenceUtil.getInstance(InsurePayActivity.this, "car").getPrefString("vehicleInfo",
					"");
			String REQQUOTE = PreferenceUtil.getInstance(InsurePayActivity.this, "car").getPrefString("reqquote", "");
			String RESQUOTE = PreferenceUtil.getInstance(InsurePayActivity.this, "car").getPrefString("resquote", "");
			String REQINSURE = PreferenceUtil.getInstance(InsurePayActivity.this, "car").getPrefString("insure", "");
			view.loadUrl(String.format("javascript:initPage('%s','%s','%s','%s')", jsString(VEHICLEINFO),
					jsString(REQQUOTE), jsString(RESQUOTE), jsString(REQINSURE)));

			Log.e("VEHICLEINFO", VEHICLEINFO);
			Log.e("REQQUOTE", REQQUOTE);
			Log.e("RESQUOTE", RESQUOTE);
			Log.e("REQINSURE", REQINSURE);
		}

	};

	@SuppressLint("SetJavaScriptEnabled")
	private void initData() {
		// JavaScript must be on for the javascript: calls in showDetail and the web client to run.
		wv_insure_pay_confirm.getSettings().setJavaScriptEnabled(true);
		wv_insure_pay_confirm.loadUrl("file:///android_asset/OrderResult.html");

		// A missing premium is shown as 0.00, but resQuotation itself must not be null here.
		String s = resQuotation.getSumPremium() == null ? "0.00" : String.valueOf(resQuotation.getSumPremium());
		// 保留两位小数
		txt_insure_pay_money.setText(NumberUtil.keepPrecision(s, 2));
	}

	/**
	 * The two bottom buttons, the header's right icon and the back area all go to onClick. The
	 * dialog's confirm button is registered separately in showChoosePayMode.
	 */
	@Override
	protected void initEvents() {
		btn_layout_bottom_left.setOnClickListener(this);
		btn_layout_bottom_right.setOnClickListener(this);
		txt_head_right_left.setOnClickListener(this);
		fl_back.setOnClickListener(this);
	}

	/**
	 * Puts the trimmed text on the clipboard through the older text-only ClipboardManager API; the
	 * CPIC and CCIC flow uses it to copy the payment check code.
	 */
	public static void copy(String content, Context context) {

		// 得到剪贴板管理器

		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

		cmb.setText(content.trim());

	}

	/**
	 * Asks the basic gateway for a pay URL for the stored order and, if a non-empty one comes
	 * back, calls getCaicPayQRCode; the URL is only checked for presence. CAIC reaches this
	 * straight from the pay button, and APIC arrives after getCheckPay with a selected pay mode.
	 * For any other partner code the partner and pay-way fields stay unset.
	 */
	public void getCaicPayUrl(String partner) {
		ReqGetCaicPayUrl reqGetCaicPayUrl = new ReqGetCaicPayUrl();
		reqGetCaicPayUrl.setParterId("baobei");
		reqGetCaicPayUrl.setCmd("GetCaicPayUrl");
		reqGetCaicPayUrl.setRegionCode(reqQuotation.getAreaCode());
		reqGetCaicPayUrl.setOrderType("01");
		reqGetCaicPayUrl.setOrderNo(insure.getOrderNo());
		Double sumPremium = resQuotation.getSumPremium();
		// #.00 always writes two decimals but drops a zero integer part: 1234.5 gives 1234.50 and
		// 0.5 gives .50.
		DecimalFormat df = new DecimalFormat("#.00");
		String msumPremium = df.format(sumPremium);
		reqGetCaicPayUrl.setOrderFee(msumPremium);
		reqGetCaicPayUrl.setOrderSource("01");
		String PaymentNo;
		// The BI payment number is used first; the CI number is used only when BI's is null or
		// empty.
		if (!TextUtils.isEmpty(insure.getPaymentNoBI())) {
			PaymentNo = insure.getPaymentNoBI();
		} else {
			PaymentNo = insure.getPaymentNoCI();
		}
		reqGetCaicPayUrl.setPaymentNo(PaymentNo);
		// CAIC sends pay way 0, and APIC sends the code of the mode picked in the dialog, so pay
		// must be set before an APIC call.
		if (partner.equals("CAIC")) {
			reqGetCaicPayUrl.setPartnerCode("CAIC");
			reqGetCaicPayUrl.setPaymentWay("0");
		} else {
			if (partner.equals("APIC")) {
				reqGetCaicPayUrl.setPartnerCode("APIC");
				reqGetCaicPayUrl.setPaymentWay(pay.getPayCode());
			}
		}

		try {
			CustomHttp.getInstance(AppConfig.BASIC_URL, this, reqGetCaicPayUrl).showMsg(true, "正在获取数据...",
					false).setInterf(new CustomHttp.Callback() {
						@Override
						public void onSuccess(String url, Res response) {

							String jsonResult = JsonUtil.obj2Str(response);

							if (response.getResult() && response.getPayload() != null) {

								ResGetCaicPayUrl resGetCaicPayUrl = JsonUtil.json2entity(
										response.getPayload().toString(), ResGetCaicPayUrl.class);
								if (resGetCaicPayUrl != null && !TextUtils.isEmpty(resGetCaicPayUrl.getPayUrl())) {
									getCaicPayQRCode();

								}

							} else {
								// A false result or a missing payload shows the server error,
								// while onFailure shows nothing.
								Toast("" + response.getError());
							}
						}

						@Override
						public void onFailure(String url, Object request, Throwable ex) {

						}
					}).runGet();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Handles every click registered in initEvents and showChoosePayMode. The NBS enter and exit
	 * calls wrap the whole body for event tracing.
	 */
	@Override
	public void onClick(final View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		super.onClick(view);
		switch (view.getId()) {
		// Confirm button inside the pay-mode dialog: runs the pre-pay check with the mode
		// currently held in pay.
		case R.id.btn_layout_bottom_one:
			getCheckPay();
			break;
		// Pay later leaves without paying and returns to the main screen.
		case R.id.btn_layout_bottom_left:
			ActivityUtil.removeKey(InsurePayActivity.this);
			returnActivity(MainActivity.class);
			finish();
			break;
		// Pay now branches on the partner. APIC and unlisted partners start with the ticket check,
		// and CAIC goes straight to the pay URL. CPIC and CCIC must first show the check code from
		// the fee record.
		case R.id.btn_layout_bottom_right:
			if ("APIC".equals(reqQuotation.getPartnerCode())) {
				getCheckTicket();
			} else if ("CAIC".equals(reqQuotation.getPartnerCode())) {
				getCaicPayUrl(reqQuotation.getPartnerCode());
			} else if ("CPIC".equals(reqQuotation.getPartnerCode()) || "CCIC".equals(reqQuotation.getPartnerCode())) {
				// Without a check code the CPIC/CCIC flow stops here, and a dialog activity asks
				// the user to try again later. With a code, both dialog buttons go on to
				// getCheckTicket; Copy also copies the code.
				if (insure.getFeeRecord() != null && insure.getFeeRecord().getCheckCode() != null) {
					DialogUtil.getInstance(this, false)
							.showDialog("提示",
									"您正在向" + reqQuotation.getPartnerName() + "保险支付保费，请牢记您的支付校验码【"
											+ insure.getFeeRecord().getCheckCode() + "】，或点击复制",
									"复制", new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											NBSEventTraceEngine.onClickEventEnter(v, this);
											String string = insure.getFeeRecord().getCheckCode();
											copy(string, InsurePayActivity.this);
											Toast.makeText(getBaseContext(), "文本已复制到粘贴板", Toast.LENGTH_SHORT).show();
											// Copying does not hold up the flow; the ticket check
											// starts right after the toast.
											getCheckTicket();
											DialogUtil.getInstance(InsurePayActivity.this).dissMissDialog();
											NBSEventTraceEngine.onClickEventExit();
										}

									}, "取消", new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											NBSEventTraceEngine.onClickEventEnter(v, this);
											getCheckTicket();
											DialogUtil.getInstance(InsurePayActivity.this).dissMissDialog();
											NBSEventTraceEngine.onClickEventExit();
										}
									})
							.show();
				} else {
					Bundle bundle = new Bundle();
					bundle.putBoolean("clear", true);
					bundle.putBoolean("ok", true);
					bundle.putString("title", "提示");
					bundle.putString("message", "太平洋保险未返回支付校验码，请您稍候再试！");
					openActivity(DialogIncludeActivity.class, bundle);
				}
			} else {
				getCheckTicket();
			}
			break;
		// Header icon opens ImageDockingActivity for the current quote number.
		case R.id.txt_head_right_left:
			String QuoteNo = resQuotation.getQuoteNo();
			Bundle bundle = new Bundle();
			bundle.putString("QuoteNo", QuoteNo);
			openActivity(ImageDockingActivity.class, bundle);
			break;
		case R.id.fl_back:
			onBackPressed();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	// 展示支付方式
	@SuppressLint("InflateParams")
	private void showChoosePayMode(Activity mActivity) {
		// Builds a dialog only when none is showing, so a call made while the sheet is open does
		// nothing. A dismissed dialog is rebuilt from scratch on the next call.
		if (dialog == null || !dialog.isShowing()) {
			view = mActivity.getLayoutInflater().inflate(R.layout.dialog_pay_mode, null);

			dialog = new Dialog(mActivity, R.style.dialog);
			dialog.setContentView(view);
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			// The sheet spans the full width and 1/2.5 of the screen height and sits at the
			// bottom. On a 1920-pixel-high screen that is 768 pixels, and the view slides up from
			// that offset to 0.
			lp.height = (int) (getResources().getDisplayMetrics().heightPixels / 2.5);
			lp.width = getResources().getDisplayMetrics().widthPixels;
			lp.gravity = Gravity.BOTTOM;
			dialog.getWindow().setAttributes(lp);

			AnimUtil.translationYAnim(view, 300, lp.height, 0.0f);

			final GridView gv_pay_mode = (GridView) view.findViewById(R.id.gv_pay_mode);
			// CPIC, CCIC and GPIC never read resPayType here, which is why getIsDialog can open
			// this dialog for them without calling getPayType first. Other partners need
			// resPayType, which getPayType sets.
			if (!"CPIC".equals(reqQuotation.getPartnerCode()) && !"CCIC".equals(reqQuotation.getPartnerCode())
					&& !"GPIC".equals(reqQuotation.getPartnerCode())) {
				// The first server mode is preselected. An empty list only shows a toast and
				// leaves pay null.
				if (resPayType.getPayList().size() > 0) {
					adaper = new PayModeAdaper(mActivity, resPayType.getPayList());
					gv_pay_mode.setAdapter(adaper);
					if (adaper.getCount() > 0) {
						adaper.setIndex(0);
						pay = resPayType.getPayList().get(0);
					}
				} else {
					// 没有支付方式
					Toast.makeText(this, "无支付方式，请联系供应商", Toast.LENGTH_SHORT).show();

				}

			} else {
				// 只需要一种支付方式，拼接返回数据
				paylist = new ArrayList<Pay>();
				// The single entry is named after the partner and carries the code taibaoPay,
				// which getPayQRCode passes to PaymentType.valueOf.
				Pay mpay = new Pay();
				mpay.setPayName(reqQuotation.getPartnerName() + "支付");
				mpay.setPayCode("taibaoPay");
				paylist.add(mpay);
				adaper = new PayModeAdaper(mActivity, paylist);
				gv_pay_mode.setAdapter(adaper);
				if (adaper.getCount() > 0) {
					adaper.setIndex(0);
					pay = paylist.get(0);
				}
			}

			gv_pay_mode.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 选择支付方式

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					NBSEventTraceEngine.onItemClickEnter(view, position, this);
					// The item is looked up in the same list the adapter was built from, using the
					// same partner test as above.
					if (!"CPIC".equals(reqQuotation.getPartnerCode()) && !"CCIC".equals(reqQuotation.getPartnerCode())
							&& !"GPIC".equals(reqQuotation.getPartnerCode())) {
						pay = resPayType.getPayList().get(position);
						adaper.setIndex(position);
						adaper.notifyDataSetChanged();
					} else {
						pay = paylist.get(position);
						adaper.setIndex(position);
						adaper.notifyDataSetChanged();
					}
					NBSEventTraceEngine.onItemClickExit();
				}
			});

			// The dialog's confirm button reaches this activity's onClick under the
			// btn_layout_bottom_one id.
			Button btn_layout_bottom_one = (Button) view.findViewById(R.id.btn_layout_bottom_one);
			btn_layout_bottom_one.setOnClickListener(this);
			btn_layout_bottom_one.setText("确认");

			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					// Only the view reference is dropped. The dialog field keeps the dismissed
					// dialog, which the isShowing check above treats as absent.
					view = null;
				}
			});

			dialog.show();
		}

	}

	private PayModeAdaper adaper = null;

	// 支付方式
	@SuppressWarnings("deprecation")
	private void getPayType() {

		// Fetches the pay modes for the quote's partner and area, clears any earlier selection and
		// opens the pay-mode dialog with the new list. onFailure does nothing, so a network
		// failure opens no dialog.
		ReqPayType reqPayType = new ReqPayType();
		reqPayType.setAccount(Constants.ACCOUNT);
		reqPayType.setCmd("PayType");
		reqPayType.setPartnerCode(reqQuotation.getPartnerCode());
		reqPayType.setAreaCode(reqQuotation.getAreaCode());
		try {
			CustomHttp.getInstance(AppConfig.BASIC_URL, this, reqPayType).showMsg(true, "正在加载支付方式...", false)
					.setInterf(new CustomHttp.Callback() {
						@Override
						public void onSuccess(String url, Res response) {

							String jsonResult = JsonUtil.obj2Str(response);

							if (response.getResult() && response.getPayload() != null) {

								resPayType = JsonUtil.json2entity(response.getPayload().toString(), ResPayType.class);
								// pay is cleared so that a mode from an earlier list is not kept;
								// showChoosePayMode then selects the first new entry.
								pay = null;
								showChoosePayMode(InsurePayActivity.this);

							} else {
								Toast("" + response.getError());
							}
						}

						@Override
						public void onFailure(String url, Object request, Throwable ex) {

						}

					}).runGet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 支付前校验
	private void getCheckPay() {
		// Asks the server whether the order may be paid before any payment request is sent. A null
		// or true payFlag lets payment proceed: APIC then requests a pay URL with the selected
		// mode, and every other partner requests a QR code. An explicit false shows a dialog
		// saying the car already has an order.
		ReqCheckPay reqcheckpay = new ReqCheckPay();
		reqcheckpay.setCmd("CheckPay");
		reqcheckpay.setOrderNo(insure.getOrderNo());
		try {
			CustomHttp.getInstance(AppConfig.BASIC_URL, this, reqcheckpay).showMsg(true, "正在校验支付...", false)
					.setInterf(new CustomHttp.Callback() {
						@Override
						public void onSuccess(String url, Res response) {
							if (response != null) {

								// Both error branches only show response.getError(): one for a
								// false result with a payload, the other for any response without
								// a payload.
								if (!response.getResult() && response.getPayload() != null) {

									Toast.makeText(InsurePayActivity.this, response.getError() + "", Toast.LENGTH_SHORT)
											.show();

								} else if (response.getPayload() == null) {

									Toast.makeText(InsurePayActivity.this, response.getError() + "", Toast.LENGTH_SHORT)
											.show();

								} else {

									ResCheckPay resCheckPay = JsonUtil.json2entity(response.getPayload().toString(),
											ResCheckPay.class);
									// true 可以支付 false 不可以支付
									if (resCheckPay.isPayFlag() != null && !resCheckPay.isPayFlag()) {
										DialogUtil.getInstance(InsurePayActivity.this, false).showDialog("提示",
												"您的车已经生成订单，请删除原有订单后再进行支付", "确认", new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														NBSEventTraceEngine.onClickEventEnter(v, this);
														DialogUtil.getInstance(InsurePayActivity.this).dissMissDialog();
														NBSEventTraceEngine.onClickEventExit();
													}
												}, null, null).show();
									} else {
										if ("APIC".equals(reqQuotation.getPartnerCode())) {
											getCaicPayUrl(reqQuotation.getPartnerCode());
										} else {
											getPayQRCode();
										}
									}
								}
							}
						}

						@Override
						public void onFailure(String url, Object request, Throwable ex) {

						}
					}).runGet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests the hosted pay page from the payment gateway and opens CaicPayActivity with its
	 * reallyUrl. The pay type is always the taibaoPay constant, whatever mode the user picked; the
	 * order, partner and area come from the stored fields.
	 */
	public void getCaicPayQRCode() {
		ReqPayQRCode reqPayQRCode = new ReqPayQRCode();
		reqPayQRCode.setCmd("PayQRCode");
		Pay mpay = new Pay();
		mpay.setPayCode("taibaoPay");
		// PaymentType.valueOf needs the exact constant name and throws IllegalArgumentException
		// for any other string.
		reqPayQRCode.setPayType(PaymentType.valueOf(mpay.getPayCode()));
		reqPayQRCode.setOrderNo(insure.getOrderNo());
		reqPayQRCode.setPartnerCode(reqQuotation.getPartnerCode());
		reqPayQRCode.setAreaCode(reqQuotation.getAreaCode());
		reqPayQRCode.setFlag("1");
		try {
			CustomHttp.getInstance(AppConfig.PAYMENT_URL, this, reqPayQRCode).showMsg(true, "正在支付...", false)
					.setInterf(new CustomHttp.Callback() {
						@Override
						public void onSuccess(String url, Res response) {
							if (response.getResult() && response.getPayload() != null) {

								ResPayQRCode resPayQRCode = JsonUtil.json2entity(response.getPayload().toString(),
										ResPayQRCode.class);
								Bundle bundle = new Bundle();
								bundle.putString("url", resPayQRCode.getReallyUrl());
								openActivity(CaicPayActivity.class, bundle);

							} else {
								Toast.makeText(InsurePayActivity.this, response.getError() + "", Toast.LENGTH_SHORT)
										.show();
							}
						}

						@Override
						public void onFailure(String url, Object request, Throwable ex) {
							Toast.makeText(InsurePayActivity.this, "网络请求失败...", Toast.LENGTH_SHORT).show();
						}

					}).runGet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 获取二维码
	private void getPayQRCode() {
		// Needs a selected mode whose code is not the empty string; otherwise it only shows a
		// toast asking the user to choose a mode.
		if (pay != null && !"".equals(pay.getPayCode())) {
			ReqPayQRCode reqPayQRCode = new ReqPayQRCode();
			reqPayQRCode.setCmd("PayQRCode");
			reqPayQRCode.setPayType(PaymentType.valueOf(pay.getPayCode()));
			reqPayQRCode.setOrderNo(insure.getOrderNo());
			reqPayQRCode.setPartnerCode(reqQuotation.getPartnerCode());
			reqPayQRCode.setAreaCode(reqQuotation.getAreaCode());
			reqPayQRCode.setFlag("1");
			try {
				CustomHttp.getInstance(AppConfig.PAYMENT_URL, this, reqPayQRCode).showMsg(true, "正在支付...", false)
						.setInterf(new CustomHttp.Callback() {
							@Override
							public void onSuccess(String url, Res response) {
								if (response.getResult() && response.getPayload() != null) {

									ResPayQRCode resPayQRCode = JsonUtil.json2entity(response.getPayload().toString(),
											ResPayQRCode.class);
									Bundle bundle = new Bundle();
									bundle.putString("payUrl", resPayQRCode.getPayUrl());
									bundle.putString("reallyUrl", resPayQRCode.getReallyUrl());
									bundle.putString("payName", pay.getPayName());
									bundle.putString("payCode", pay.getPayCode());
									bundle.putString("orderNo", insure.getOrderNo());
									bundle.putString("cityCode", reqQuotation.getAreaCode());
									bundle.putString("partnercode", reqQuotation.getPartnerCode());
									openActivity(ScanPaymentActivity.class, bundle);
									// dialog is non-null here because this path always starts from
									// the confirm button inside it.
									dialog.dismiss();// 关闭支付方式选择界面
								} else {
									DialogUtil.getInstance(InsurePayActivity.this).showDialog("提示", response.getError(),
											"确定", new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													NBSEventTraceEngine.onClickEventEnter(v, this);
													DialogUtil.getInstance(InsurePayActivity.this).dissMissDialog();
													NBSEventTraceEngine.onClickEventExit();
												}
											}).show();
								}
							}

							@Override
							public void onFailure(String url, Object request, Throwable ex) {
								Toast.makeText(InsurePayActivity.this, "网络请求失败...", Toast.LENGTH_SHORT).show();
							}

						}).runGet();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Decides from the partner, the order status and a time limit whether payment may start, then
	 * opens the pay-mode step. APIC, CPIC, CCIC and GPIC compare the current time with the fee
	 * record's payment end date, and CAIC compares it with the earlier policy start time. Status 2
	 * shows the manual-underwriting dialog, which returns home, and other statuses go to
	 * getPayType. Any other partner code matches neither branch and nothing happens.
	 */
	private void getIsDialog() {
		Date currentDate = null;

		// Formatting and re-parsing the current time drops the milliseconds, so comparisons run at
		// one-second precision.
		currentDate = DateUtil.string2Date(DateUtil.getCurrDate("yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");

		if ("APIC".equals(reqQuotation.getPartnerCode()) || "CPIC".equals(reqQuotation.getPartnerCode())
				|| "CCIC".equals(reqQuotation.getPartnerCode()) || "GPIC".equals(reqQuotation.getPartnerCode())) {

			if ("3".equals(insure.getOrderStatus())) {

				// With no end date there is no time limit: APIC loads its pay modes, while CPIC,
				// CCIC and GPIC open their single-mode dialog.
				if (insure.getFeeRecord() == null || insure.getFeeRecord().getPaymentEndDate() == null
						|| "".equals(insure.getFeeRecord().getPaymentEndDate())) {

					if ("APIC".equals(reqQuotation.getPartnerCode())) {
						getPayType();
					} else {
						showChoosePayMode(InsurePayActivity.this);
					}
				} else {
					Long startdate = 0L;
					// A value longer than 10 characters is parsed with a time of day; a shorter
					// one is parsed with the date-only pattern.
					if (insure.getFeeRecord().getPaymentEndDate().length() > 10) {
						startdate = DateUtil
								.string2Date(insure.getFeeRecord().getPaymentEndDate(), "yyyy-MM-dd HH:mm:ss")
								.getTime();
					} else {
						startdate = DateUtil.string2Date(insure.getFeeRecord().getPaymentEndDate(), "yyyy-MM-dd")
								.getTime();
					}
					// Any positive difference means the deadline has passed, so the order counts
					// as backdated and cannot be paid. Yes reopens the quote screen for the same
					// owner and licence number and closes this screen, while No only closes the
					// dialog.
					if (currentDate.getTime() - startdate > 0) {

						DialogUtil.getInstance(this, false)
								.showDialog("提示", "倒签单，不能支付，是否立即跳到报价页面？", "是", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										NBSEventTraceEngine.onClickEventEnter(v, this);
										MyVehicleInfo myVehicleInfo = new MyVehicleInfo();
										myVehicleInfo.setCarowner(reqQuotation.getOwnerInfo().getCarOwner());
										myVehicleInfo.setLicno(reqQuotation.getCarInfo().getLicenseNo());
										Bundle info = new Bundle();
										info.putSerializable("myVehicleInfo", myVehicleInfo);
										openActivity(QueryPriceCarActivity.class, info);
										DialogUtil.getInstance(InsurePayActivity.this).dissMissDialog();
										InsurePayActivity.this.finish();
										NBSEventTraceEngine.onClickEventExit();
									}
								}, "否", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										NBSEventTraceEngine.onClickEventEnter(v, this);
										DialogUtil.getInstance(InsurePayActivity.this).dissMissDialog();
										NBSEventTraceEngine.onClickEventExit();
									}
								}).show();
					} else if ("APIC".equals(reqQuotation.getPartnerCode())) {
						getPayType();// APIC pays with a mode of its PayType list
					} else {
						showChoosePayMode(InsurePayActivity.this);
					}

				}
			} else if ("2".equals(insure.getOrderStatus())) {
				DialogUtil.getInstance(this, false).showDialog("提示", "本投保单正在人工核保，\n请稍后支付!", "返回首页",
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								NBSEventTraceEngine.onClickEventEnter(v, this);
								DialogUtil.getInstance(InsurePayActivity.this).dissMissDialog();
								ActivityUtil.removeKey(InsurePayActivity.this);
								returnActivity(MainActivity.class);
								finish();
								NBSEventTraceEngine.onClickEventExit();
							}
						}).show();
			} else {
				// Statuses other than 3 and 2 skip the date check. For CPIC, CCIC and GPIC the
				// fetched list is then ignored in favour of their single synthetic mode.
				getPayType();
			}

		} else if ("CAIC".equals(reqQuotation.getPartnerCode())) {
			// For CAIC the limit is the policy start time rather than a payment end date.
			Long startdate = 0l;
			if ("3".equals(insure.getOrderStatus())) {
				TLog.e(
						"，交强险日期",
						"StartDateBI=" + reqQuotation.getStartDateBI() + "   StartDateCI="
								+ reqQuotation.getStartDateCI() + "   StartHourBI=" + reqQuotation.getStartHourBI()
								+ "   StartHourCI=" + reqQuotation.getStartHourCI());
				// Dates are parsed as yyyy-MM-dd and hours as HH:mm; a missing or empty hour
				// becomes 00:00.
				String dateBI = reqQuotation.getStartDateBI();
				String dateCI = reqQuotation.getStartDateCI();
				String hourBI = reqQuotation.getStartHourBI();
				String hourCI = reqQuotation.getStartHourCI();
				// When only one of the two start dates is present, that one is used; when both
				// are, the earlier one is.
				if (dateBI == null || "".equals(dateBI)) {
					if (hourCI == null || "".equals(hourCI)) {
						dateCI += " 00:00";
					} else {
						dateCI += " " + hourCI;
					}
					startdate = DateUtil.string2Date(dateCI, "yyyy-MM-dd HH:mm").getTime();
				} else if (dateCI == null || "".equals(dateCI)) {
					if (hourBI == null || "".equals(hourBI)) {
						dateBI += " 00:00";
					} else {
						dateBI += " " + hourBI;
					}
					startdate = DateUtil.string2Date(dateBI, "yyyy-MM-dd HH:mm").getTime();
				} else {// 都有，以较早的为准
					String startDateBI = "";
					String startDateCI = "";
					if (hourBI == null || "".equals(hourBI)) {
						startDateBI = dateBI + " 00:00";
					} else {
						startDateBI = dateBI + " " + hourBI;
					}
					if (hourCI == null || "".equals(hourCI)) {
						startDateCI = dateCI + " 00:00";
					} else {
						startDateCI = dateCI + " " + hourCI;
					}
					// A positive BI minus CI difference means CI starts first, so CI's time
					// becomes the limit. Equal times take BI's, which is the same moment.
					if (DateUtil.string2Date(startDateBI, "yyyy-MM-dd HH:mm").getTime()
							- DateUtil.string2Date(startDateCI, "yyyy-MM-dd HH:mm").getTime() > 0) {
						startdate = DateUtil.string2Date(startDateCI, "yyyy-MM-dd HH:mm").getTime();
					} else {
						startdate = DateUtil.string2Date(startDateBI, "yyyy-MM-dd HH:mm").getTime();
					}
				}

				// Example: with a start time of 08:00, payment is still allowed at exactly
				// 08:00:00 and blocked from 08:00:01.
				if (currentDate.getTime() - startdate > 0) {
					DialogUtil.getInstance(this, false).showDialog("提示", "倒签单，不能支付，是否立即跳到报价页面？", "是",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									NBSEventTraceEngine.onClickEventEnter(v, this);
									MyVehicleInfo myVehicleInfo = new MyVehicleInfo();
									myVehicleInfo.setCarowner(reqQuotation.getOwnerInfo().getCarOwner());
									myVehicleInfo.setLicno(reqQuotation.getCarInfo().getLicenseNo());
									Bundle info = new Bundle();
									info.putSerializable("myVehicleInfo", myVehicleInfo);
									openActivity(QueryPriceCarActivity.class, info);
									DialogUtil.getInstance(InsurePayActivity.this).dissMissDialog();
									InsurePayActivity.this.finish();
									NBSEventTraceEngine.onClickEventExit();
								}
							}, "否", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									NBSEventTraceEngine.onClickEventEnter(v, this);
									DialogUtil.getInstance(InsurePayActivity.this).dissMissDialog();
									NBSEventTraceEngine.onClickEventExit();
								}
							}).show();
				} else {
					getPayType();
				}
			} else if ("2".equals(insure.getOrderStatus())) {// 正在人工核保
				DialogUtil.getInstance(this, false).showDialog("提示", "本投保单正在人工核保，\n请稍后支付!", "返回首页",
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								NBSEventTraceEngine.onClickEventEnter(v, this);
								DialogUtil.getInstance(InsurePayActivity.this).dissMissDialog();
								ActivityUtil.removeKey(InsurePayActivity.this);
								returnActivity(MainActivity.class);
								finish();
								NBSEventTraceEngine.onClickEventExit();
							}
						}).show();
			} else {
				getPayType();
			}
		}

	}

	/**
	 * Asks the server about the order's ticket, reading the order number again from the
	 * "resinsure" preference into a local variable that hides the field. When returnFlag is false
	 * the server's content is shown: Confirm still goes on to getIsDialog, and Cancel stops. When
	 * it is true the flow goes straight on. An empty preference sends the request without an order
	 * number.
	 */
	private void getCheckTicket() {

		ReqCheckTicket checkticket = new ReqCheckTicket();
		String resinsure = PreferenceUtil.getInstance(this, "car").getPrefString("resinsure", "");
		if (!"".equals(resinsure)) {
			ResInsure insure = JsonUtil.json2entity(resinsure, ResInsure.class);
			checkticket.setOrderNo(insure.getOrderNo());
		}
		checkticket.setAccount(Constants.ACCOUNT);
		checkticket.setCmd("CheckTicket");
		try {
			CustomHttp.getInstance(AppConfig.BASIC_URL, this, checkticket).showMsg(true, "", false)
					.setInterf(new CustomHttp.Callback() {
						@Override
						public void onSuccess(String url, Res response) {

							if (response.getResult() && response.getPayload() != null) {

								ResCheckTicket resCheckTicket = JsonUtil.json2entity(response.getPayload().toString(),
										ResCheckTicket.class);
								if (!resCheckTicket.getReturnFlag()) {
									DialogUtil.getInstance(InsurePayActivity.this, false)
											.showDialog("提示", "" + resCheckTicket.getContent(), "确认",
													new View.OnClickListener() {
														@Override
														public void onClick(View v) {
															NBSEventTraceEngine.onClickEventEnter(v, this);
															getIsDialog();
															DialogUtil.getInstance(InsurePayActivity.this).dissMissDialog();
															NBSEventTraceEngine.onClickEventExit();
														}
													}, "取消", new View.OnClickListener() {
														@Override
														public void onClick(View v) {
															NBSEventTraceEngine.onClickEventEnter(v, this);
															DialogUtil.getInstance(InsurePayActivity.this).dissMissDialog();
															NBSEventTraceEngine.onClickEventExit();
														}
													})
											.show();
								} else {
									getIsDialog();
								}

							} else {
								Toast("" + response.getError());
							}
						}

						@Override
						public void onFailure(String url, Object request, Throwable ex) {

						}

					}).runGet();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Loads the partner's identity types for the page. When the request returns, with either
	 * result, it installs InsurePayConfirmWebClient so that later page loads inject the data. Only
	 * a successful result with a payload fills zjpayload, and a failed request installs no client.
	 */
	private void getIdentityTypes() {
		ReqPartnerDifference partnerDifference = new ReqPartnerDifference();
		partnerDifference.setPartnerCode(reqQuotation.getPartnerCode());
		partnerDifference.setFuelType("identifyType");
		partnerDifference.setRiskCode("0501");
		partnerDifference.setAreaCode(reqQuotation.getAreaCode());
		partnerDifference.setCmd("PartnerDifference");

		try {
			CustomHttp.getInstance(AppConfig.BASIC_URL, this, partnerDifference).showMsg(true, "数据获取中...",
					false).setInterf(new CustomHttp.Callback() {
						@Override
						public void onSuccess(String url, Res response) {
							if (response.getResult() && response.getPayload() != null) {
								String jsonResult = JsonUtil.obj2Str(response);
								// The payload is stored in its toString form, which
								// initIdentityType then receives after escaping.
								zjpayload = response.getPayload().toString();

								wv_insure_pay_confirm.setWebViewClient(new InsurePayConfirmWebClient());
							} else {
								wv_insure_pay_confirm.setWebViewClient(new InsurePayConfirmWebClient());
							}
						}

						@Override
						public void onFailure(String url, Object request, Throwable ex) {
						}
					}).runGet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Back, whether from the key or the header, returns to MyBusinessActivity2 rather than to the
	 * previous screen.
	 */
	@Override
	public void onBackPressed() {
		ActivityUtil.removeKey(this);
		returnActivity(MyBusinessActivity2.class);
		finish();
	}

	/**
	 * These lifecycle overrides only report the event to the NBS monitoring agent and then call
	 * the base class.
	 */
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onPostResume() {
		NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
		super.onPostResume();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}

}
