/*
 * Receives WeChat's answers to the app's login and share requests. A granted login code is
 * exchanged on a worker thread for a token and openid, and then for the WeChat profile. Back on
 * the main thread, loginByWechat signs in with them. An account that already has a cellphone goes
 * straight to MainActivity; otherwise btn_wx_next passes the WeChat and account info, with the
 * typed number, to OAuthCodeActivity. Share answers only show a toast and close the page.
 */
package com.nortalor.insbuy.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.MainActivity;
import com.nortalor.insbuy.activity.login.LoginActivity;
import com.nortalor.insbuy.activity.login.OAuthCodeActivity;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.model.OAuthWeChatResult;
import com.nortalor.insbuy.util.ActivityUtil;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.account.api.Gender;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.AppManager;
import com.telnedex.library.Constants;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.library.util.StringUtil;
import com.telnedex.mobile.account.request.ReqLoginByWechat;
import com.telnedex.mobile.account.response.ResLoginByCellphone;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 微信回调页面：微信登录（SendAuth）与分享的结果由微信送到这里。
 * 登录时用授权码向微信换取 openid 与资料，再以 LoginByWechat 登录；账号已有手机号则进入首页，
 * 否则输入手机号，转到 OAuthCodeActivity 绑定。
 */
public class WXEntryActivity extends BaseInsbuyActivity implements IWXAPIEventHandler {

	/** The app's secret on the WeChat open platform, sent with the code. */
	private static final String APP_SECRET = "WECHAT_APP_SECRET";

	/**
	 * initEvents and onNewIntent both use it, so it must exist before either runs.
	 */
	private IWXAPI api;
	private View ll_wx_phone;
	private EditText et_wx_phone;
	/**
	 * Both are set on a successful LoginByWechat and later handed to OAuthCodeActivity; until then
	 * they are null.
	 */
	private OAuthWeChatResult wechatInfo;
	private AccountInfo accountInfo;
	/**
	 * Posts the worker thread's results back to the main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	protected void contentView() {
		setContentView(R.layout.layout_wx_entry);
		api = WXAPIFactory.createWXAPI(this, AppConfig.WECHAT_APP_ID, false);
	}

	@Override
	protected void initViews() {
		initHead();
		initViewVisible(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
		initViewTitle(R.string.account_wechat_bind_title);
		ll_wx_phone = findViewById(R.id.ll_wx_phone);
		et_wx_phone = (EditText) findViewById(R.id.et_wx_phone);
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.btn_wx_next).setOnClickListener(this);
		// An intent the WeChat API cannot handle closes the page at once.
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == SendAuth.COMMAND_SENDAUTH) {
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				// The page stays open while the code is exchanged; getToken closes it on failure.
				getToken(((SendAuth.Resp) resp).code);
				return;
			}
			// Any error code other than a denial, such as a user cancel, shows the cancel text.
			Toast(resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED ? "微信授权被拒绝" : "已取消微信登录");
		} else if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			Toast("分享成功");
		} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			Toast("分享取消");
		} else {
			Toast("分享失败");
		}
		finish();
	}

	/** Exchanges the code for the openid and reads the WeChat profile, off the main thread. */
	private void getToken(final String code) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The app id and code are URL-encoded; String.valueOf turns a null code into
					// the text null instead of failing.
					String token = get(AppConfig.WECHAT_API_URL + "/sns/oauth2/access_token?appid="
							+ URLEncoder.encode(AppConfig.WECHAT_APP_ID, "UTF-8") + "&secret=" + APP_SECRET + "&code="
							+ URLEncoder.encode(String.valueOf(code), "UTF-8") + "&grant_type=authorization_code");
					final OAuthWeChatResult result = JsonUtil.json2entity(token, OAuthWeChatResult.class);
					// An errcode other than 0 or an empty openid counts as a refusal; fail shows
					// errmsg and closes the page.
					if (result == null || result.getErrcode() != 0 || StringUtil.isEmpty(result.getOpenid())) {
						fail(result == null ? "微信授权失败" : "微信授权失败：" + result.getErrmsg());
						return;
					}
					// The profile request uses the new token and openid; a network or parse error
					// here falls into the catch below.
					final JsonObject user = JsonParser.parseString(get(AppConfig.WECHAT_API_URL + "/sns/userinfo?access_token="
							+ URLEncoder.encode(result.getAccess_token(), "UTF-8") + "&openid="
							+ URLEncoder.encode(result.getOpenid(), "UTF-8"))).getAsJsonObject();
					// The login is posted to the main thread because it changes views.
					handler.post(new Runnable() {
						@Override
						public void run() {
							loginByWechat(result, user);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					fail("微信授权失败，请检查网络");
				}
			}
		}).start();
	}

	/**
	 * Called from the worker thread, so the toast and finish are posted to the main thread.
	 */
	private void fail(final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast(msg);
				finish();
			}
		});
	}

	/**
	 * A blocking GET with 15 s to connect and 30 s to read, whose body is decoded as UTF-8. An
	 * HTTP error status throws from getInputStream and ends in the caller's catch.
	 */
	private static String get(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	private void loginByWechat(final OAuthWeChatResult result, JsonObject user) {
		ReqLoginByWechat req = new ReqLoginByWechat();
		req.setCmd("LoginByWechat");
		req.setWechat_openid(result.getOpenid());
		if (user.has("nickname")) {
			req.setNickname(user.get("nickname").getAsString());
		}
		// A sex of 1 maps to male and 2 to female; 0, any other value or a missing field sends no
		// gender.
		int sex = user.has("sex") ? user.get("sex").getAsInt() : 0;
		req.setGender(sex == 1 ? Gender.Male : sex == 2 ? Gender.Female : null);
		if (user.has("headimgurl") && !StringUtil.isEmpty(user.get("headimgurl").getAsString())) {
			req.setHeadImage(user.get("headimgurl").getAsString());
		}
		try {
			CustomHttp.getInstance(AppConfig.ACCOUNT_URL, this, req)
					.showMsg(true, getResources().getString(R.string.account_wechat_logining), false)
					.setInterf(new CustomHttp.Callback() {
						@Override
						public void onSuccess(String url, Res response) {
							if (response.getResult() && response.getPayload() != null) {
								ResLoginByCellphone res = JsonUtil.json2entity(response.getPayload().toString(), ResLoginByCellphone.class);
								wechatInfo = result;
								accountInfo = res.getAccountInfo();
								// Without a cellphone the page stays open on the phone row until
								// btn_wx_next is pressed; otherwise the user is signed in
								// directly.
								if (StringUtil.isEmpty(accountInfo.getCellphone())) {
									// 首次微信登录：先绑定手机号
									ll_wx_phone.setVisibility(View.VISIBLE);
								} else {
									signedIn();
								}
							} else {
								// A refused login shows the server's error and closes the page.
								Toast(response.getError());
								finish();
							}
						}

						@Override
						public void onFailure(String url, Object request, Throwable ex) {
							Toast("微信登录失败，请检查网络");
							finish();
						}
					}).runGet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The WeChat user's account has a phone: signed in. */
	private void signedIn() {
		// Account and partner are stored in Constants and the user preferences, with the cellphone
		// saved as userName, before MainActivity opens.
		Constants.ACCOUNT = accountInfo.getAccount();
		Constants.PARTNER = accountInfo.getParent();
		PreferenceUtil.getInstance(this, "user").setPrefString("useraccount", accountInfo.getAccount());
		PreferenceUtil.getInstance(this, "user").setPrefString("userName", accountInfo.getCellphone());
		ActivityUtil.saveUserInfo(this, accountInfo);
		Bundle bundle = new Bundle();
		bundle.putString("goto", "here");
		openActivity(MainActivity.class, bundle);
		// The login screen beneath is closed too, so back does not return to it.
		AppManager.getAppManager().finishActivity(LoginActivity.class);
		finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_wx_next) {
			String phone = et_wx_phone.getText().toString().trim();
			// A number failing isMobileNO keeps the page open for correction.
			if (!isMobileNO(phone)) {
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			Bundle bundle = new Bundle();
			// The WeChat result and account info travel with the typed number so OAuthCodeActivity
			// can bind them.
			bundle.putSerializable("wechatinfo", wechatInfo);
			bundle.putSerializable("accountinfo", accountInfo);
			bundle.putString("phone", phone);
			openActivity(OAuthCodeActivity.class, bundle);
			finish();
		}
	}
}
