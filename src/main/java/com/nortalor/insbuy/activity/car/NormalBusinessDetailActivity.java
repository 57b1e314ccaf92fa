package com.nortalor.insbuy.activity.car;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;

/**
 * An accident-insurance order's page (extra mUrl, from GetOrderItem) under its product's name
 * (extra riskName).
 */
public class NormalBusinessDetailActivity extends BaseInsbuyActivity {

	private WebView web_claims;

	@Override
	protected void contentView() {
		setContentView(R.layout.layout_me_claims);
	}

	@Override
	protected void initViews() {
		super.initHead();
		super.initViewVisible(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
		txt_head_centre.setText(getIntent().getStringExtra("riskName"));
		web_claims = (WebView) findViewById(R.id.web_claims);
		web_claims.getSettings().setJavaScriptEnabled(true);
		web_claims.setWebViewClient(new WebViewClient());
		web_claims.loadUrl(getIntent().getStringExtra("mUrl"));
	}

	@Override
	protected void initEvents() {
	}
}
