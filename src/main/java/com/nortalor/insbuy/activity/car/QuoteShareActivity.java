/*
 * Shares a saved car-insurance quote to WeChat and shows it in an embedded page. initViews reads
 * the user's nickname, the partner name from the launching intent, and the plate and frame numbers
 * from the vehicle info saved in the "car" preferences. When the local page finishes loading, the
 * saved quote response and the partner name and code from the saved request are passed into its
 * script. Tapping a grid item asks the server for a share link for the saved quote number, then
 * sends a web-page message with a 150×150 icon thumbnail to a WeChat chat or to Moments.
 */
package com.nortalor.insbuy.activity.car;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.adapter.MyCardShareAdapter;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.util.WechatUtil;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.log.TLog;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.mobile.basic.request.ReqQuotation;
import com.telnedex.mobile.basic.request.ReqShareQr;
import com.telnedex.mobile.basic.response.ResQuotation;
import com.telnedex.mobile.basic.response.ResShareQr;
import com.telnedex.mobile.basic.response.ResVehicleInfo;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * @Description 报价分享
 */
@NBSInstrumented
public class QuoteShareActivity extends BaseInsbuyActivity implements TraceFieldInterface {
	/**
	 * Edge length in pixels of the square thumbnail attached to the WeChat message.
	 */
	private static final int THUMB_SIZE = 150;
	private static final int HEIGHT = 120;
	private static final int WIDTH = 60;

	private GridView gv_mycardshare;
	private WebView wv_quoteshare;

	private IWXAPI wxApi;

	private String nickName,partner, licenseNo, frameNo;
	@Override
	protected void contentView() {
		setContentView(R.layout.activity_quoteshare); 
		// Creates and registers the WeChat API object before any share is attempted; wechatShare
		// depends on wxApi being set here.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",false);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	@Override
	protected void initViews() {
		initHead();
		super.initViewVisible(View.VISIBLE, View.GONE, View.VISIBLE,
				View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		txt_head_centre.setText("分享");
		wv_quoteshare = (WebView) findViewById(R.id.wv_quoteshare);
		gv_mycardshare = (GridView) findViewById(R.id.gv_mycardshare);
		MyCardShareAdapter adaper = new MyCardShareAdapter(this);
		gv_mycardshare.setAdapter(adaper);
		gv_mycardshare.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				// Position 0 passes flag 1, which becomes the Moments (timeline) scene; every
				// other position passes 0, which becomes a chat session.
				if (position == 0) {
					wechatShare(1);
				} else {
					wechatShare(0);
				}
				NBSEventTraceEngine.onItemClickExit();
			}
		});

		nickName = PreferenceUtil.getInstance(this, "account").getPrefString("nickname", "");
		partner = getIntent().getStringExtra("partner");
		// Needs a stored "vehicleInfo" entry; licenseNo and frameNo choose the share text later.
		ResVehicleInfo vehicleInfo = JsonUtil.json2entity(
				PreferenceUtil.getInstance(this, "car").getPrefString("vehicleInfo", ""),ResVehicleInfo.class);
		licenseNo =vehicleInfo.getLicenseNo();
		frameNo = vehicleInfo.getFrameNo();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		hideKeyborad();
	}

	@Override
	protected void initEvents() {
		wv_quoteshare.loadUrl("file:///android_asset/ShareQr.html");
		wv_quoteshare.getSettings().setJavaScriptEnabled(true);
		wv_quoteshare.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Both calls run only after the page has loaded, so the script functions exist
				// when they are called; each value is escaped before it is placed inside single
				// quotes.
				view.loadUrl(String.format("javascript:initPage('%s')",
						jsStringEscape(PreferenceUtil.getInstance(QuoteShareActivity.this, "car").getPrefString("resquote", ""))));
				String req = PreferenceUtil.getInstance(QuoteShareActivity.this, "car").getPrefString("reqquote", "");
				ReqQuotation reqquote = JsonUtil.json2entity(req,ReqQuotation.class);
                view.loadUrl(String.format("javascript:savepantercode('%s','%s')",
                        jsStringEscape(reqquote.getPartnerName()),
                        jsStringEscape(reqquote.getPartnerCode())));
			}
		});
	}

	private static String jsStringEscape(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				// A Java char is at most 0xffff, so hex has one to four digits and the padding
				// never goes negative.
				String hex = Integer.toHexString(c);
				sb.append("\\u").append("0000".substring(hex.length())).append(hex);
			}
		}
		return sb.toString();
	}

	@SuppressLint("SdCardPath")
	private void wechatShare(int flag) {
		// Without the WeChat app installed only a toast is shown and no request is made.
		if (!wxApi.isWXAppInstalled()) {
			Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
		} else {
			// 获取分享编号
			ResQuotation res = JsonUtil.json2entity(PreferenceUtil.getInstance(this, "car").getPrefString("resquote", ""),ResQuotation.class);
			ReqShareQr reqShareQr = new ReqShareQr();
			reqShareQr.setShareNumber(res.getQuoteNo());
			reqShareQr.setCmd("ShareQr");
			reqShareQr.setBenchmarkSumPremium(res.getBenchmarkSumPremium());
			try {
				// The request shows a progress message while it runs; setup exceptions are caught
				// below and only logged.
				CustomHttp httpShareQr = CustomHttp.getInstance(AppConfig.BASIC_URL, this, reqShareQr)
						.showMsg(true, "分享信息获取中...", false);
				httpShareQr.setInterf(new CustomHttp.Callback() {
					@Override
					public void onSuccess(String url, Res response) {
						// A share is sent only when the server reports success and returns a
						// payload; otherwise the same failure toast as onFailure is shown.
						if (response.getResult() && response.getPayload() != null) {
							ResShareQr resShareQr = JsonUtil.obj2entity(response.getPayload(),ResShareQr.class);
							Bitmap bmp = NBSBitmapFactoryInstrumentation.decodeResource(QuoteShareActivity.this.getResources(),R.drawable.icon_app_dbb_official);
							// The launcher icon is scaled to THUMB_SIZE square and the full-size
							// bitmap is recycled straight after.
							Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,THUMB_SIZE, true);
							bmp.recycle();

							WXWebpageObject webpage = new WXWebpageObject();
							webpage.webpageUrl = resShareQr.getShareUrl();
							WXMediaMessage msg = new WXMediaMessage(webpage);
							// The plate number is used when present, otherwise the frame number;
							// the title and the description carry the same sentence.
							if (!TextUtils.isEmpty(licenseNo)) {
								msg.description = "您的爱车“车牌号" + licenseNo +"”在" + partner + "成功报价，点击查看报价详情！";
							}else {
								msg.description = "您的爱车“车架号" + frameNo +"”在" + partner + "成功报价，点击查看报价详情！";
							}
							if (!TextUtils.isEmpty(licenseNo)) {
								msg.title = "您的爱车“车牌号" + licenseNo +"”在" + partner + "成功报价，点击查看报价详情！";
							}else {
								msg.title = "您的爱车“车架号" + frameNo +"”在" + partner + "成功报价，点击查看报价详情！";
							}
							msg.thumbData = WechatUtil.bmpToByteArray(thumbBmp, true);
							SendMessageToWX.Req req = new SendMessageToWX.Req();
							// The current time in milliseconds gives each request its own
							// transaction id.
							req.transaction = String.valueOf(System.currentTimeMillis());
							req.message = msg;
							// flag 0 selects a chat session, any other value selects Moments.
							req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession: SendMessageToWX.Req.WXSceneTimeline;
							wxApi.sendReq(req);

							// Sets "card" on the application object right after the share request
							// is handed to WeChat.
							application.getApp().setIsWechatLogin("card");

						} else {
							Toast.makeText(QuoteShareActivity.this, "信息获取失败...",Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(String url, Object request, Throwable ex) {
						Toast.makeText(QuoteShareActivity.this, "信息获取失败...", Toast.LENGTH_SHORT).show();
					}
				}).runGet();
			} catch (Exception e) {
				TLog.e("", e.getMessage());
				e.printStackTrace();
			}
		}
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

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}
}
