package com.nortalor.insbuy.noninsurance;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;

/**
 * 意外险投保: the insurer's page of an accident-insurance order (extra url, from GetOrderItem), where
 * the insured persons are filled in and the order is submitted and paid.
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
		web_claims.getSettings().setJavaScriptEnabled(true);
		web_claims.setWebViewClient(new WebViewClient());
		web_claims.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void initEvents() {
	}
}
