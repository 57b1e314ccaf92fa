/*
 * Hosts a payment page in a WebView, loading the "url" intent extra and routing each link the page
 * follows by its prefix. Links under AppConfig.PAY_HOST_URL open a new instance of this activity.
 * A unionpay kitapps link has its http address cut out and offered for WeChat sharing in a dialog
 * at the bottom of the screen. An alipay link is trimmed and passed to AliPay, and any other link
 * loads in place. contentView creates wxApi, which wechatShare needs, and back navigation returns
 * to MainActivity.
 */
package com.nortalor.insbuy.activity.hybridwebview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.MainActivity;
import com.nortalor.insbuy.adapter.MyCardShareAdapter;
import com.nortalor.insbuy.alipay.AliPay;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.util.ActivityUtil;
import com.nortalor.insbuy.util.AnimUtil;
import com.nortalor.insbuy.util.WechatUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class CaicPayActivity extends BaseInsbuyActivity {
	/**
	 * Edge length, in pixels, of the square app-icon thumbnail attached to each WeChat share.
	 */
	private static final int THUMB_SIZE = 150;
	private static final String TAG = "CaicPayActivity";
	private WebView mWebView;
	/**
	 * The share dialog and its inflated layout are held while the dialog is open, and the close
	 * button sets both back to null.
	 */
	private Dialog dialog = null;
	private View view = null;
	private String baseUrl;

	@Override
	protected void contentView() {
		setContentView(R.layout.activity_caicpay);
		// The same app id string is used both to create the client and to register it, and
		// wechatShare relies on this client.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

	}

	@Override
	protected void initViews() {
		super.initHead();
		super.initViewVisible(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE,
				View.GONE, View.GONE);
		txt_head_centre.setText("支付");
		initData();
	}

	private void initData() {
		baseUrl = getIntent().getStringExtra("url");
		// initWebView runs before loadUrl, so the first page already loads with JavaScript and the
		// custom clients in place.
		mWebView = (WebView) findViewById(R.id.mwebview);
		Log.e(TAG, baseUrl);
		initWebView();

		mWebView.loadUrl(baseUrl);
	}

	@Override
	protected void initEvents() {

	}

	public String mTitle = "";
	private IWXAPI wxApi;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_back:
			onBackPressed();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Removes this activity's key, opens MainActivity, then closes this screen.
		ActivityUtil.removeKey(this);
		returnActivity(MainActivity.class);
		finish();
		super.onBackPressed();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Pages that declare no charset are decoded as gbk.
		webSettings.setDefaultTextEncodingName("gbk");
		webSettings.setAllowFileAccess(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setAppCacheEnabled(false);
		// Wide viewport together with overview mode zooms the page out to fit the screen width,
		// and SINGLE_COLUMN reflows text into that width.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.setWebViewClient(new mWebViewClient());
		mWebView.setWebChromeClient(new mWebChromeClient());

	}

	class mWebViewClient extends WebViewClient {
		/**
		 * Always returns true, so WebView never navigates by itself, and only the loadUrl call in
		 * the last branch changes this page.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.e("url", url);
			// A payment-host link leaves this page where it is and opens the link in a fresh
			// CaicPayActivity.
			if (url.startsWith(AppConfig.PAY_HOST_URL)) {
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				openActivity(CaicPayActivity.class, bundle);
			} else if (url.startsWith("kitapps://payment/unionpay?param=")) {
				try {
					String mUrl = url.substring(url.indexOf("http"),
							url.indexOf("\"}"));
					Log.e("click", mUrl);
					showChooseShare(CaicPayActivity.this, "" + mUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (url.startsWith("kitapps://payment/alipay?param=")) {
				// Keeps everything from "alipay_sdk" onward and removes "&func=alipaypay", so
				// "...param=x&alipay_sdk=k&func=alipaypay" becomes "alipay_sdk=k", which is passed
				// as the third argument to toPay.
				String replace = url.substring((url.indexOf("alipay_sdk")),
						url.length()).replace("&func=alipaypay", "");
				new AliPay(CaicPayActivity.this).toPay("", "", replace);
			} else if (url.startsWith("kitapps://payment/wechat?param=")) {
				// WeChat payment links are intercepted without loading
			} else {
				view.loadUrl(url);
			}
			return true;
		}
	}

	class mWebChromeClient extends WebChromeClient {

	}

	private void showChooseShare(Activity mActivity, final String url) {
		view = mActivity.getLayoutInflater().inflate(
				R.layout.dialog_mycard_share, null);
		dialog = new Dialog(mActivity, R.style.dialog);
		dialog.setContentView(view);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The dialog is full width and one 3.5th of the screen height, pinned to the bottom, so a
		// 1920-pixel-tall screen gives (int) 548.57 = 548.
		lp.height = (int) (getResources().getDisplayMetrics().heightPixels / 3.5);
		lp.width = getResources().getDisplayMetrics().widthPixels;
		lp.gravity = Gravity.BOTTOM;
		dialog.getWindow().setAttributes(lp);
		// Slides the content from lp.height down to offset 0, so it rises in from below.
		AnimUtil.translationYAnim(view, 300, lp.height, 0);
		GridView gv_mycardshare = (GridView) view
				.findViewById(R.id.gv_mycardshare);
		MyCardShareAdapter adaper = new MyCardShareAdapter(
				mActivity.getBaseContext());
		gv_mycardshare.setAdapter(adaper);
		gv_mycardshare.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View mView,
					int position, long id) {
				// Grid position 0 sends flag 1 (the WeChat timeline), and every other position
				// sends flag 0 (a chat session).
				wechatShare(position == 0 ? 1 : 0, url);
			}
		});

		ImageButton ib_close = (ImageButton) view.findViewById(R.id.ib_close);
		ib_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Dismisses only a showing dialog, then clears both fields so the next
				// showChooseShare builds a new dialog.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				dialog = null;
				view = null;
			}
		});
		dialog.show();
	}

	private void wechatShare(int flag, String url) {
		if (!wxApi.isWXAppInstalled()) {
			Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
		} else {
			// With no WeChat app installed, only a toast is shown and nothing is sent.
			Bitmap bmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.app_icon);
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
					THUMB_SIZE, true);
			// The full-size icon is recycled right away, since only the scaled copy is used.
			bmp.recycle();
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;
			WXMediaMessage mediaMessage = new WXMediaMessage(webpage);
			mediaMessage.description = "保呗~省本该花掉的钱；挣本挣不到的钱！";
			mediaMessage.title = "保呗~省本该花掉的钱；挣本挣不到的钱！";
			mediaMessage.thumbData = WechatUtil
					.bmpToByteArray(thumbBmp, true);
			// 构造一个req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds serves as the transaction id that tells requests
			// apart.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = mediaMessage;
			// Flag 0 picks a chat session, and any other value picks the timeline.
			req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
					: SendMessageToWX.Req.WXSceneTimeline;
			wxApi.sendReq(req);
			// Records "card" through setIsWechatLogin after the request is sent.
			application.getApp().setIsWechatLogin("card");
		}
	}
}
