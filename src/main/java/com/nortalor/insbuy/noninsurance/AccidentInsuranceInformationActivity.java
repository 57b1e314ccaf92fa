package com.nortalor.insbuy.noninsurance;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.car.YeeBaoPayActivity;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.util.UrlUtils;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.mobile.basic.request.ReqAccident;
import com.telnedex.mobile.basic.response.ResAccident;
import com.telnedex.mobile.payment.request.ReqPayQRCode;
import com.telnedex.mobile.payment.response.ResPayQRCode;
import com.telnedex.payment.api.PaymentType;

import java.util.Map;

/**
 * 意外险投保: the page of an accident-insurance order (extra url, from GetOrderItem), or without it
 * the products' page (Accident), where an order is saved, submitted and then paid here
 * (kitapps://accident/pay?orderNo=&partnerCode=&cityCode=: 易宝支付).
 */
public class AccidentInsuranceInformationActivity extends BaseInsbuyActivity {

	private WebView web_claims;

	@Override
	protected void contentView() {
		setContentView(R.layout.layout_me_claims);
	}

	@Override
	protected void initViews() {
		super.initHead();
		super.initViewVisible(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
		txt_head_centre.setText("意外险投保");
		web_claims = (WebView) findViewById(R.id.web_claims);
		// The pages need JavaScript, and the links they send come back through the client set
		// below.
		web_claims.getSettings().setJavaScriptEnabled(true);
		web_claims.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only pay links are taken over, returning true so the WebView does not try to
				// load the custom scheme; any other url returns false and loads in place.
				if (url.startsWith("kitapps://accident/pay")) {
					pay(UrlUtils.parseUrl(url));
					return true;
				}
				return false;
			}
		});
		// A url passed by the caller wins; otherwise the product page address comes from the basic
		// service for the saved login code.
		if (getIntent().getStringExtra("url") != null) {
			web_claims.loadUrl(getIntent().getStringExtra("url"));
		} else {
			ReqAccident req = new ReqAccident();
			req.setCmd("Accident");
			// Falls back to an empty login code when none is stored.
			req.setLoginCode(PreferenceUtil.getInstance(this, "id").getPrefString("logincode", ""));
			CustomHttp.getInstance(AppConfig.BASIC_URL, this, req).setInterf(new CustomHttp.Callback() {
				@Override
				public void onSuccess(String url, Res response) {
					// A failed result or an empty payload leaves the page blank, with no message
					// shown.
					if (response.getResult() && response.getPayload() != null) {
						web_claims.loadUrl(JsonUtil.json2entity(response.getPayload().toString(), ResAccident.class).getProducturl());
					}
				}

				@Override
				public void onFailure(String url, Object request, Throwable ex) {
					Toast("网络请求失败...");
				}
			}).runGet();
		}
	}

	private void pay(final Map<String, String> order) {
		ReqPayQRCode req = new ReqPayQRCode();
		req.setCmd("PayQRCode");
		req.setPayType(PaymentType.eBao);
		req.setOrderNo(order.get("orderNo"));
		req.setPartnerCode(order.get("partnerCode"));
		// The link's cityCode goes into the area code, and the flag is fixed at 2 for this
		// payment.
		req.setAreaCode(order.get("cityCode"));
		req.setFlag("2");
		CustomHttp.getInstance(AppConfig.PAYMENT_URL, this, req).showMsg(true, "正在支付...", false)
				.setInterf(new CustomHttp.Callback() {
					@Override
					public void onSuccess(String url, Res response) {
						if (response.getResult() && response.getPayload() != null) {
							Bundle bundle = new Bundle();
							// YeeBaoPayActivity gets the payment address from the answer, plus the
							// link's order, city and partner codes; the partner code goes under
							// the lower-case key partnercode.
							bundle.putString("reallyUrl", JsonUtil.json2entity(response.getPayload().toString(),
									ResPayQRCode.class).getReallyUrl());
							bundle.putString("orderNo", order.get("orderNo"));
							bundle.putString("cityCode", order.get("cityCode"));
							bundle.putString("partnercode", order.get("partnerCode"));
							openActivity(YeeBaoPayActivity.class, bundle);
						} else {
							Toast(response.getError() + "");
						}
					}

					@Override
					public void onFailure(String url, Object request, Throwable ex) {
						Toast("网络请求失败...");
					}
				}).runGet();
	}

	@Override
	protected void initEvents() {
	}
}
