/*
 * Shows a local HTML page in a WebView and turns link taps and the back button into a login
 * followed by a jump to MainActivity. A tap or back press first writes a "goto" value into the
 * shared bundle, then calls loginIn with the phone number and password from the launching intent.
 * A successful login stores the account in Constants and preferences and then calls
 * readAccountInfo, which reads Constants.ACCOUNT. readAccountInfo opens MainActivity with the
 * bundle and closes both this screen and RegistStepOneActivity, whatever the outcome. A rejected
 * login only shows a toast and stays here.
 */
package com.nortalor.insbuy.activity.regist;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.MainActivity;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.util.ActivityUtil;
import com.nortalor.insbuy.util.UrlUtils;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.AppManager;
import com.telnedex.library.Constants;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.mobile.account.request.ReqGetUserBasicInfo;
import com.telnedex.mobile.account.request.ReqLoginByCellphone;
import com.telnedex.mobile.account.response.ResGetUserBasicInfo;
import com.telnedex.mobile.account.response.ResLoginByCellphone;

/**
 * JavaScript is switched on for the bundled page in initViews, which is what this lint suppression
 * covers.
 */
@SuppressLint("SetJavaScriptEnabled")
public class ShowingActivity extends BaseInsbuyActivity{
	private WebView wv_showing;
	/**
	 * The bundle is shared by every action on this screen. Each tap overwrites "goto" before
	 * login, and readAccountInfo hands the bundle to MainActivity.
	 */
	Bundle bundle=new Bundle();
	@Override
	protected void contentView() {
		setContentView(R.layout.layout_showing);
	}
	@Override
	protected void initViews() {
		super.initHead();
		super.initViewVisible(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
		initViewTitle(R.string.surprise);
		wv_showing=(WebView) findViewById(R.id.wv_showing);
		initData();
		// JavaScript is enabled before loadUrl, so the page's scripts can run from the first load.
		wv_showing.getSettings().setJavaScriptEnabled(true);
		wv_showing.loadUrl("file:///android_asset/surprise.html");
	}
	
	
	@Override
	protected void initEvents() {
		// With this client set, taps on links inside the page go to shouldOverrideUrlLoading
		// instead of navigating the WebView.
		wv_showing.setWebViewClient(new webviewClient());
		fl_back.setOnClickListener(this);
	}
	class webviewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			super.shouldOverrideUrlLoading(view, url);
			// URLs that do not start with the register prefix are consumed with no action. A
			// register URL is parsed for its "param" value, and only "shiyong" and "shudou" start a
			// login.
			if(url.indexOf("kitapps://register?param=") != 0){	
			}else{
				String param=UrlUtils.parseUrl(url).get("param");
				if(param.equals("shiyong")){
					bundle.putString("goto", "baojia");
					loginIn(getIntent().getStringExtra("phoneNum"),getIntent().getStringExtra("passWord"));
				}else if(param.equals("shudou")){
					bundle.putString("goto", "qianbao");
					loginIn(getIntent().getStringExtra("phoneNum"),getIntent().getStringExtra("passWord"));
				}
			}
			// Returning true for every URL means the WebView never navigates away from
			// surprise.html.
			return true;
		}
		
		
		@Override 
		public void onPageFinished(WebView view, String url) {
		   super.onPageFinished(view, url);
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.fl_back:
			// Back does not simply close the screen: it logs in with goto "here", so leaving still
			// ends on MainActivity.
			bundle.putString("goto", "here");
			loginIn(getIntent().getStringExtra("phoneNum"),getIntent().getStringExtra("passWord"));
			break;
		}
	}
	private void initData(){
		
	}
	/**
	 * The parameters are final so the callback below can save them after the request returns.
	 */
	private void loginIn(final String phoneNum,final String passWord){
	
		ReqLoginByCellphone loginInfo=new ReqLoginByCellphone();
		loginInfo.setCellphone(phoneNum);
		loginInfo.setPasswd(passWord);
		loginInfo.setCmd("LoginByCellphone");

		try {
			CustomHttp.getInstance(AppConfig.ACCOUNT_URL,
					this, loginInfo).showMsg(true,getResources().getString(R.string.melogining),false)
					.setInterf(new CustomHttp.Callback() {
						@Override
						public void onSuccess(String result, Res response) {
							if (response.getResult()== true) {
								if(response.getPayload()!=null){
								ResLoginByCellphone loginReturn=	JsonUtil.obj2entity(response.getPayload().toString(), ResLoginByCellphone.class);
								// If the payload is null, Constants.ACCOUNT keeps whatever value
								// it held before, and that value is what gets saved and queried
								// next.
								Constants.ACCOUNT=loginReturn.getAccountInfo().getAccount();
								Constants.PARTNER = loginReturn.getAccountInfo().getParent();
								}
								Constants.PASSWORD=passWord;
								PreferenceUtil.getInstance(ShowingActivity.this,"user").setPrefString("userName", phoneNum);
								PreferenceUtil.getInstance(ShowingActivity.this,"user").setPrefString("useraccount", Constants.ACCOUNT);
								// This must run after Constants.ACCOUNT is set, because the info
								// request is built from it.
								readAccountInfo();
							} else {
								// A false result shows the server's error and leaves the user on
								// this page, with nothing finished.
								Toast.makeText(ShowingActivity.this, response.getError(), Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFailure(String result, Object errorTip,
								Throwable error) {
						}
					}).runGet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@SuppressLint("SimpleDateFormat") 
	public void readAccountInfo() {
		ReqGetUserBasicInfo reqGetUserBasicInfo=new ReqGetUserBasicInfo();
		reqGetUserBasicInfo.setAccount(Constants.ACCOUNT);
		reqGetUserBasicInfo.setCmd("GetUserBasicInfo");
		try {
			CustomHttp.getInstance(AppConfig.ACCOUNT_URL,this,reqGetUserBasicInfo)
			.showMsg(false,getResources().getString(R.string.reading),false)
			.setInterf(new CustomHttp.Callback() {
				@Override
				public void onSuccess(String result, Res response) {
					if (response.getResult()== true) {
						if(response.getPayload()!=null){
							ResGetUserBasicInfo resGetUserBasicInfo=JsonUtil.json2entity(response.getPayload().toString(), ResGetUserBasicInfo.class);
							ActivityUtil.saveUserInfo(ShowingActivity.this,resGetUserBasicInfo.getAccountInfo());
						}
						// MainActivity is started before the two finishes, so there is always a
						// screen to show once this one closes.
						openActivity(MainActivity.class,bundle);
						AppManager.getAppManager().finishActivity(RegistStepOneActivity.class);
						finish();
					} else {
						openActivity(MainActivity.class,bundle);
						AppManager.getAppManager().finishActivity(RegistStepOneActivity.class);
						finish();
					}
				}
				@Override
				public void onFailure(String result, Object request,Throwable error) {
					openActivity(MainActivity.class,bundle);
					AppManager.getAppManager().finishActivity(RegistStepOneActivity.class);
					finish();
				}
			}).runGet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
