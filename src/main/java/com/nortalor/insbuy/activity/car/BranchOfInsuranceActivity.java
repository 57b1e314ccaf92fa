package com.nortalor.insbuy.activity.car;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.claims.ClaimsContentActivity;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.model.TicketModel;
import com.nortalor.insbuy.util.MdrUtil;
import com.nortalor.insbuy.util.UrlUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.http.BasePacket;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.log.TLog;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.mobile.basic.request.ReqPartnerDifference;
import com.telnedex.mobile.basic.request.ReqQuotation;
import com.telnedex.mobile.basic.response.Model;
import com.telnedex.mobile.basic.response.ResPartnerDifference;
import com.telnedex.mobile.basic.response.ResQuotation;
import com.telnedex.mobile.basic.response.ResVehicleInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import cz.msebera.android.httpclient.Header;

import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class BranchOfInsuranceActivity extends BaseInsbuyActivity {

	private WebView wv_branch_of_insurance = null;
	private Button btn_layout_bottom_left = null;
	private Button btn_layout_bottom_right = null;
	/**
	 * Request code for the plan editor launched from the header; onActivityResult compares against
	 * this value and triggers a second quote on a match.
	 */
	private int requestCode = 100;

	/**
	 * 第二次报价前保存的属性
	 */
	private ReqQuotation reqQuotation;
	/**
	 * 上一次报价的结果
	 */
	private ResQuotation resQuotation;

	/**
	 * Replaced in initViews by the launching intent's extras, which are null when absent, and
	 * copied into every second-quote request.
	 */
	private String tfCheckCode = "";
	private String tfAnswer = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code is checked; resultCode and data are ignored, so leaving the plan
		// editor in any way, back included, sends a new quote.
		if (this.requestCode == requestCode) {
			// The insure button stays disabled until a QuoteHttp success or failure handler
			// enables it again.
			btn_layout_bottom_right.setEnabled(false);
			// The base request comes from the "quote" key; quoteHttp later overwrites its partner
			// code and name with the values stored under "reqquote".
			ReqQuotation reqQuotation = JsonUtil.json2entity(PreferenceUtil.getInstance(this, "car").getPrefString("quote", ""), ReqQuotation.class);
			reqQuotation.setTfAnswer(tfAnswer);
			reqQuotation.setTfCheckCode(tfCheckCode);
			Log.e("Branch_onActivity", "setTfAnswer_" + tfAnswer);
			Log.e("Branch_onActivity", "TfCheckCode_" + tfCheckCode);
			new QuoteHttp().quoteHttp(this, reqQuotation);
		}
	}

	

	/**
	 * Returns true for every URL, so the WebView never navigates by itself; only the three kitapps
	 * prefixes below lead to an action, and any other URL is dropped.
	 */
	class BranchOfInsuranceWebClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			super.shouldOverrideUrlLoading(view, url);
			if (url.startsWith("kitapps://quotationResult/tickets/confirm?param=")) {
				// The "param" query value is parsed as TicketModel JSON.
				Map<String, String> map = UrlUtils.parseUrl(url);
				TLog.e("获得点击时当前页面上显示的值", "" + JsonUtil.obj2Str(map.get("param")));
				final TicketModel ticketModel = JsonUtil.json2entity(map.get("param"), TicketModel.class);
				// Null-safe equality: equal amounts, or both null, skip the dialog and start the
				// price chain with the page's ticket data unchanged.
				if (ticketModel.getTicketAmount() == null ? resQuotation.getQuotaTicket() == null
						: ticketModel.getTicketAmount().equals(resQuotation.getQuotaTicket())) {
					final Bundle bundle = new Bundle();
					bundle.putString("param", JsonUtil.obj2Str(ticketModel));
					getPurchasePrice(bundle);

				} else {
					final Bundle bundle = new Bundle();
					// A null amount or quota counts as 0 here, and the sign of amount minus quota
					// picks the dialog. For example, amount 30 and quota 50 give -20, which shows
					// the shortfall dialog with only an OK button. Amount 80 and quota 50 give 30,
					// which shows the conversion dialog with OK and cancel.
					if (((ticketModel.getTicketAmount() == null ? 0 : ticketModel.getTicketAmount()) - (resQuotation.getQuotaTicket() == null ? 0 : resQuotation.getQuotaTicket())) < 0) {
						final Dialog dialog = new Dialog(BranchOfInsuranceActivity.this, R.style.MyDialog);
						dialog.show();
						dialog.setCanceledOnTouchOutside(false);
						Window window = dialog.getWindow();
						window.setContentView(R.layout.dialog);
						Button btnOk = (Button) window.findViewById(R.id.btnok);
						Button btnCancel = (Button) window.findViewById(R.id.btncancel);
						TextView txtchgedpay = (TextView) window.findViewById(R.id.txtchgedpay);
						LinearLayout ll_btncancel = (LinearLayout) window.findViewById(R.id.ll_btncancel);
						txtchgedpay.setText("此单可转银豆" + resQuotation.getQuotaTicket() + "，现有银豆不足，实际可转银豆" + ticketModel.getTicketAmount() + "，请您确认！");
						btnOk.setText("好的，我知道了");
						// Hiding the cancel container leaves OK as the only way out, because
						// touches outside the dialog do not close it.
						ll_btncancel.setVisibility(View.GONE);
						btnOk.setOnClickListener(new android.view.View.OnClickListener() {

							@Override
							public void onClick(View v) {
								ticketModel.setTicketAmount(ticketModel.getTicketAmount());
								bundle.putString("param", JsonUtil.obj2Str(ticketModel));
								// The chain continues with the page's lower amount, and the dialog
								// is closed once the first request has been started.
								getPurchasePrice(bundle);
								dialog.dismiss();
							}
						});
					} else {
						final Dialog dialog = new Dialog(BranchOfInsuranceActivity.this, R.style.MyDialog);
						dialog.show();
						dialog.setCanceledOnTouchOutside(false);
						Window window = dialog.getWindow();
						window.setContentView(R.layout.dialog);
						Button btnOk = (Button) window.findViewById(R.id.btnok);
						Button btnCancel = (Button) window.findViewById(R.id.btncancel);
						TextView txtchgedpay = (TextView) window.findViewById(R.id.txtchgedpay);
						txtchgedpay.setText("此单可转银豆" + resQuotation.getQuotaTicket() + "，但您的钱包中银豆为" + ticketModel.getTicketAmount() + "，到期日期分别为" + ticketModel.getTicketEnd() + "，请您确认是否将" + ticketModel.getTicketAmount() + "转为金豆，转金豆额度为" + resQuotation.getQuotaTicket() + "，银豆转金豆后，" + ticketModel.getTicketAmount()
								+ "不可继续使用！");
						btnOk.setText("好的，我知道了");
						btnOk.setOnClickListener(new android.view.View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Confirming caps the amount at the quota, so in the example above
								// 80 becomes 50 before the ticket JSON goes into the bundle.
								ticketModel.setTicketAmount(resQuotation.getQuotaTicket());
								bundle.putString("param", JsonUtil.obj2Str(ticketModel));
								getPurchasePrice(bundle);
								dialog.cancel();
							}
						});
						btnCancel.setOnClickListener(new android.view.View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Cancelling only closes the dialog; no request is sent and the
								// page stays as it was.
								dialog.cancel();
							}
						});
					}
				}
			} else if (url.startsWith("kitapps://quotationResult/service/show?param=")) {
				Map<String, String> map = UrlUtils.parseUrl(url);
				Bundle bundle = new Bundle();
				// The raw param string is passed on unparsed as "gist".
				bundle.putString("gist", map.get("param"));
				openActivity(ClaimsContentActivity.class, bundle);

			} else if (url.startsWith("kitapps://quotationResult/shareBJ/shareBJ")) {
				Bundle bun = new Bundle();
				String partner = "";
				// The header title is forwarded as "partner" only when non-empty; initViews always
				// sets a title, so it is normally present.
				if (txt_head_centre.getText() != null) {
					partner =txt_head_centre.getText().toString();
				}
				if (!TextUtils.isEmpty(partner)) {
					bun.putString("partner", partner);
				}
				openActivity(QuoteShareActivity.class, bun);

			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Runs after the first load and after each reload following a successful second quote,
			// so the page always receives the latest stored JSON.
			String req = PreferenceUtil.getInstance(BranchOfInsuranceActivity.this, "car").getPrefString("reqquote", "");
			ReqQuotation reqquote = JsonUtil.json2entity(req, ReqQuotation.class);
			if (reqquote != null) {
				// JSONObject.quote turns each value into a quoted, escaped JavaScript string
				// literal; the "" + concatenation makes a null getter arrive as the text "null".
				view.loadUrl(String.format("javascript:savepantercode(%s,%s)", JSONObject.quote("" + reqquote.getPartnerName()), JSONObject.quote("" + reqquote.getPartnerCode())));
			}

			// initPage receives the raw stored response and request JSON as two string arguments;
			// an empty preference arrives as an empty string literal.
			view.loadUrl(String.format("javascript:initPage(%s,%s)", JSONObject.quote(PreferenceUtil.getInstance(BranchOfInsuranceActivity.this, "car").getPrefString("resquote", "")), JSONObject.quote(PreferenceUtil.getInstance(BranchOfInsuranceActivity.this, "car").getPrefString("reqquote", ""))));

			Log.e("BranchOfInsurance2:", "RESQUOTE:" + PreferenceUtil.getInstance(BranchOfInsuranceActivity.this, "car").getPrefString("resquote", ""));
			Log.e("areaCode:", "BranchREQQUOTE:" + PreferenceUtil.getInstance(BranchOfInsuranceActivity.this, "car").getPrefString("reqquote", ""));
			/**
			 * 按是否显示佣金控制页面上豆的显示;
			 */
			if (!PreferenceUtil.getInstance(BranchOfInsuranceActivity.this, "loading").getPrefBoolean("isCommission", true)) {
				// A missing isCommission preference counts as true and leads to argument '0'; only
				// an explicit false sends '1'.
				view.loadUrl(String.format("javascript:hiddenDou('%s')", 1));
			} else {
				view.loadUrl(String.format("javascript:hiddenDou('%s')", 0));
			}
		}
	}

	@Override
	protected void contentView() {
		setContentView(R.layout.layout_branch_of_insurance);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initViews() {
		super.initHead();
		super.initViewVisible(View.VISIBLE, View.GONE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE);

		wv_branch_of_insurance = (WebView) this.findViewById(R.id.wv_branch_of_insurance);
		btn_layout_bottom_left = (Button) this.findViewById(R.id.btn_layout_bottom_left);
		btn_layout_bottom_right = (Button) this.findViewById(R.id.btn_layout_bottom_right);

		// getStringExtra returns null for a missing extra, which overwrites the "" defaults and
		// later reaches setTfAnswer and setTfCheckCode as null.
		tfCheckCode = getIntent().getStringExtra("tfCheckCode");
		tfAnswer = getIntent().getStringExtra("tfAnswer");

		// A few fixed partner codes map to fixed titles. Otherwise partnerName plus a suffix is
		// used, and a fixed default title is used when partnerName is empty.
		if ("CPIC".equals(getIntent().getStringExtra("partnerCode"))) {
			txt_head_centre.setText("太平洋保险");
		} else if ("CCIC".equals(getIntent().getStringExtra("partnerCode"))) {
			txt_head_centre.setText("大地保险");
		} else if ("GPIC".equals(getIntent().getStringExtra("partnerCode"))) {
			txt_head_centre.setText("中国人寿保险");
		} else if ("APIC".equals(getIntent().getStringExtra("partnerCode"))) {
			txt_head_centre.setText("亚太保险");
		} else if (TextUtils.isEmpty(getIntent().getStringExtra("partnerName"))) {
			txt_head_centre.setText("长安保险");
		} else {
			txt_head_centre.setText(getIntent().getStringExtra("partnerName") + "保险");
		}
		btn_layout_bottom_left.setText("分享");
		btn_layout_bottom_right.setText("投保");
		txt_head_right.setText("修改方案");
		wv_branch_of_insurance.getSettings().setJavaScriptEnabled(true);

		btn_layout_bottom_left.setEnabled(true);
		btn_layout_bottom_left.setBackgroundColor(getResources().getColor(R.color.color_font_gray));
		// initData is called last because it needs the WebView that was looked up above.
		initData();
	}

	@Override
	protected void initEvents() {
		// The activity itself is the listener; onClick dispatches on the view id.
		btn_layout_bottom_left.setOnClickListener(this);
		btn_layout_bottom_right.setOnClickListener(this);
		txt_head_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_layout_bottom_left:
			// Share and insure only call page JavaScript; what follows happens in
			// shouldOverrideUrlLoading, which handles the share and ticket-confirm links the page
			// can navigate to.
			wv_branch_of_insurance.loadUrl("javascript:shareBJ();");
			break;

		case R.id.btn_layout_bottom_right:
			wv_branch_of_insurance.loadUrl("javascript:getSelectedTickets();");
			break;

		case R.id.txt_head_right:
			// Records a usage event before the plan editor is opened.
			MdrUtil mdrUtil = new MdrUtil(this,"ReportStaytime","buy_reinsuance","重新调整方案");
			mdrUtil.recordMdr();
			Intent intent = new Intent(BranchOfInsuranceActivity.this, ProgrammeActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("reprogramme", true);
			intent.putExtras(bundle);
			// The result comes back through onActivityResult, matched by requestCode.
			startActivityForResult(intent, requestCode);
			break;
		default:
			break;
		}
	}

	private void initData() {
		String resquote = PreferenceUtil.getInstance(this, "car").getPrefString("resquote", "");
		// resQuotation is read here and refreshed after each successful second quote. It supplies both the ticket quota for the
		// comparisons and the UniqueID for a second quote.
		resQuotation = (JsonUtil.json2entity(resquote, ResQuotation.class));
		// The web client is attached right after the load call, and it is what reacts to this
		// page's finish and link events.
		wv_branch_of_insurance.loadUrl("file:///android_asset/QuotationResult.html");
		wv_branch_of_insurance.setWebViewClient(new BranchOfInsuranceWebClient());
	}

	/**
	 * 依次获取购置价、公允价值和折扣后进入投保确认
	 */
	private void getPurchasePrice(final Bundle bundle) {
		// Refreshes the reqQuotation field from "reqquote" so the partner code reflects the latest
		// second quote; getCarFairValue and getDiscount read this field, so they must run after
		// this step.
		String reqquote = PreferenceUtil.getInstance(BranchOfInsuranceActivity.this, "car").getPrefString("reqquote", "");
		reqQuotation = (JsonUtil.obj2entity(reqquote, ReqQuotation.class));
		ReqPartnerDifference reqPartnerDifference = new ReqPartnerDifference();
		reqPartnerDifference.setPartnerCode(reqQuotation.getPartnerCode());
		reqPartnerDifference.setFuelType("priceDefault");
		reqPartnerDifference.setRiskCode("0501");
		reqPartnerDifference.setAreaCode(PreferenceUtil.getInstance(BranchOfInsuranceActivity.this, "car").getPrefString("areacode", ""));
		reqPartnerDifference.setCmd("PartnerDifference");

		try {
			// Only this first request shows a progress message; the two following steps pass
			// false.
			CustomHttp.getInstance(AppConfig.BASIC_URL, this, reqPartnerDifference).showMsg(true, "数据获取中...", false).setInterf(new CustomHttp.Callback() {
				@Override
				public void onSuccess(String url, Res response) {
					// The payload is added only on a successful result, but the chain continues
					// either way, so the confirmation bundle may lack the "payload" key.
					if (response.getResult() && response.getPayload() != null) {

						Object payload = response.getPayload();
						String payloadJson = payload.toString();
						bundle.putString("payload", payloadJson);
						getCarFairValue(bundle);
					} else {
						getCarFairValue(bundle);
					}
				}

				// Failure callbacks in all three steps are empty, so a failed request ends the
				// chain without opening the confirmation screen.
				@Override
				public void onFailure(String url, Object request, Throwable ex) {
				}
			}).runGet();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Second step of the chain; it starts only from getPurchasePrice's success callback.
	 */
	private void getCarFairValue(final Bundle bundle) {
		ReqPartnerDifference reqCarFairValue = new ReqPartnerDifference();
		reqCarFairValue.setPartnerCode(reqQuotation.getPartnerCode());
		reqCarFairValue.setFuelType("carFairValue");
		reqCarFairValue.setRiskCode("0501");
		reqCarFairValue.setAreaCode(PreferenceUtil.getInstance(BranchOfInsuranceActivity.this, "car").getPrefString("areacode", ""));
		reqCarFairValue.setCmd("PartnerDifference");

		try {
			CustomHttp.getInstance(AppConfig.BASIC_URL, this, reqCarFairValue).showMsg(false, "", false).setInterf(new CustomHttp.Callback() {
				@Override
				public void onSuccess(String url, Res response) {
					if (response.getResult() && response.getPayload() != null) {
						ResPartnerDifference resPartnerDifference = (JsonUtil.obj2entity(response.getPayload(), ResPartnerDifference.class));
						Object payload = response.getPayload();
						String payloadJson = payload.toString();
						// After this step the bundle can hold "param", "payload" and
						// "carFairValue".
						bundle.putString("carFairValue", payloadJson);
						getDiscount(bundle);
					} else {
						getDiscount(bundle);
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
	 * Last step: every success callback opens InsureConfirmActivity, with or without a "discount"
	 * entry.
	 */
	private void getDiscount(final Bundle bundle) {
		ReqPartnerDifference reqDiscount = new ReqPartnerDifference();
		reqDiscount.setPartnerCode(reqQuotation.getPartnerCode());
		reqDiscount.setFuelType("discount");
		reqDiscount.setRiskCode("0501");
		reqDiscount.setAreaCode(PreferenceUtil.getInstance(BranchOfInsuranceActivity.this, "car").getPrefString("areacode", ""));
		reqDiscount.setCmd("PartnerDifference");

		try {
			CustomHttp.getInstance(AppConfig.BASIC_URL, this, reqDiscount).showMsg(false, "", false).setInterf(new CustomHttp.Callback() {
				@Override
				public void onSuccess(String url, Res response) {
					if (response.getResult() && response.getPayload() != null) {
						Object payload = response.getPayload();
						String payloadJson = payload.toString();
						bundle.putString("discount", payloadJson);
						openActivity(InsureConfirmActivity.class, bundle);
					} else {
						openActivity(InsureConfirmActivity.class, bundle);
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

	/*
	 * 请求二次报价接口
	 */
	class QuoteHttp {

		/**
		 * onActivityResult creates a new QuoteHttp for each quote, so this client and its headers
		 * serve one request.
		 */
		private AsyncHttpClient client = new AsyncHttpClient();
		private String url = null;
		private ProgressDialog pDialog = null;

		public synchronized void quoteHttp(final Activity mActivity, final ReqQuotation quotation) {
			String checkcode = PreferenceUtil.getInstance(mActivity, "car").getPrefString("dd_checkcode", "");
			String checkno = PreferenceUtil.getInstance(mActivity, "car").getPrefString("dd_checkno", "");
			// The stored check number is copied together with the check code whenever the code is
			// non-empty, even if the number itself is empty.
			if (!TextUtils.isEmpty(checkcode)) {
				quotation.setCheckCode(checkcode);
				quotation.setCheckNo(checkno);
			}
			// For the enterprise case, the car's use nature code is replaced with the stored
			// org_code.
			if (PreferenceUtil.getInstance(mActivity, "car").getPrefBoolean("enterprise_ischeck", false)) {
				quotation.getCarInfo().setUseNatureCode(PreferenceUtil.getInstance(mActivity, "car").getPrefString("org_code", ""));
			}
			// Marks the request as a second quotation sent with the Quotation command.
			quotation.setQuoteTimes("2");
			quotation.setCmd("Quotation");

			Log.e("BranchOf", "二次报价：TfCheckCode:" + quotation.getTfCheckCode());
			Log.e("BranchOf", "二次报价：TfAnswer:" + quotation.getTfAnswer());

			/**
			 * 以下的属性是后台重新报价所需的参数,上一次报价所得ResQuotation的QuoteNo作为UniqueID传入;
			 */
			String quoteString = PreferenceUtil.getInstance(mActivity, "car").getPrefString("reqquote", "");
			ReqQuotation quot = JsonUtil.json2entity(quoteString, ReqQuotation.class);
			// Read from the activity field, which each successful quote replaces, so a third quote
			// uses the latest quote number.
			quotation.setUniqueID(resQuotation.getQuoteNo());
			// Partner code and name come from "reqquote" and override those from the "quote"
			// preference that onActivityResult loaded.
			quotation.setPartnerCode(quot.getPartnerCode());
			quotation.setPartnerName(quot.getPartnerName());

			Model ms = (JsonUtil.json2entity(PreferenceUtil.getInstance(mActivity, "car").getPrefString("car_mode", ""), Model.class));

			ResVehicleInfo resVeh = (JsonUtil.json2entity(PreferenceUtil.getInstance(mActivity, "car").getPrefString("vehicleInfo", ""), ResVehicleInfo.class));
			// The engine number comes from the stored vehicle info and the brand name from the
			// stored car model; both preferences must hold parseable JSON here.
			quotation.getCarInfo().setEngineNo(resVeh.getEngineNo());
			quotation.setBrandName(ms.getBrandName());
			/**
			 * 构建成一条url;
			 */
			String userid = PreferenceUtil.getInstance(BranchOfInsuranceActivity.this, "user").getPrefString("useraccount", "");
			BasePacket packet = new BasePacket(quotation, userid);

			StringBuilder sbd = new StringBuilder(AppConfig.BASIC_URL);
			sbd.append("?");
			// Each parameter is appended as name=value& without URL encoding.
			for (NameValuePair param : packet.getParams()) {
				sbd.append(param.getName());
				sbd.append("=");
				sbd.append(param.getValue());
				sbd.append("&");
			}
			// Drops the last character: the trailing '&', or the '?' when there are no parameters.
			// For example, "…?a=1&b=2&" becomes "…?a=1&b=2".
			url = new String(sbd.substring(0, sbd.length() - 1));
			TLog.e("URL", url);

			// Overall, response and connect timeouts are all 120000 ms; 2 * 60 * 1000 is the same
			// value.
			client.setTimeout(2 * 60 * 1000);
			client.setResponseTimeout(120000);
			client.addHeader("Content-Type", "application/json");
			client.addHeader("charset", "UTF-8");
			client.setUserAgent("Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
			client.setConnectTimeout(120000);

			client.get(url, new JsonHttpResponseHandler() {

				@Override
				public void onStart() {
					// The dialog blocks the screen from the start of the request; onFinish
					// dismisses it after success or failure.
					pDialog = new ProgressDialog(mActivity);
					pDialog.setMessage("正在重新报价...");
					pDialog.setCancelable(false);
					pDialog.show();

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					TLog.e("onFailure", throwable);
					// Any failure shows the exception message and enables both buttons again.
					Toast(throwable.getMessage());
					btn_layout_bottom_left.setEnabled(true);
					btn_layout_bottom_right.setEnabled(true);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					// Both JSON failure variants forward to the string variant, so every failure
					// goes through the same handling.
					onFailure(statusCode, headers, errorResponse == null ? null : errorResponse.toString(), throwable);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
					onFailure(statusCode, headers, errorResponse == null ? null : errorResponse.toString(), throwable);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {
					// For a non-null object the instanceof test is true, so the instrumented
					// toString is used.
					String json_res = obj instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(obj) : obj.toString();
					// The body is parsed as the same Res envelope used by the CustomHttp requests,
					// with a result flag, payload and error.
					Res result = (JsonUtil.json2entity(json_res, Res.class));

					/**
					 * 报价成功时保存请求与结果并刷新页面
					 */
					if (result.getResult() && result.getPayload() != null) {
						// The sent request and the new payload replace the stored pair, so later
						// ticket confirmations and page loads use the second quote.
						PreferenceUtil.getInstance(mActivity, "car").setPrefString("reqquote", JsonUtil.obj2Str(quotation));
						PreferenceUtil.getInstance(mActivity, "car").setPrefString("resquote", JsonUtil.obj2Str(result.getPayload()));
						resQuotation = JsonUtil.json2entity(JsonUtil.obj2Str(result.getPayload()), ResQuotation.class);
						// Reloading fires onPageFinished, which pushes the newly stored JSON into
						// the page.
						wv_branch_of_insurance.reload();

						btn_layout_bottom_right.setEnabled(true);
						btn_layout_bottom_left.setEnabled(true);
					} else {
						// On an unsuccessful result both buttons are enabled again and the
						// server's error text is shown.
						btn_layout_bottom_right.setEnabled(true);
						btn_layout_bottom_left.setEnabled(true);
						Toast(result.getError());
					}
				}

				@Override
				public void onFinish() {
					// Called after both success and failure, so the progress dialog shown in
					// onStart is always closed.
					pDialog.dismiss();
				}
			});
		}
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		// Each lifecycle hook here reports the activity's class name to the monitoring agent
		// before calling super.
		NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
		super.onPostCreate(savedInstanceState);
	}
	
	@Override
	public void onPostResume() {
		NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
		super.onPostResume();
	}
	
	@Override
	public void onStart() {
		// Start and stop are reported to the application state monitor before the framework call.
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
	}
	
	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}
}
