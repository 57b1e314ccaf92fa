/*
 * Handles the phone-and-password login tab. On the button it checks that both fields are filled,
 * then sends LoginByCellphone and stores the returned account in Constants and in the "user"
 * preferences. A second request fetches the basic user info, saves it, opens MainActivity and
 * finishes the hosting activity. The other links open registration or password recovery through
 * the host, or start a WeChat authorisation whose answer arrives elsewhere. Each network callback
 * first checks that the fragment still has an activity, since the answer may come after it was
 * detached.
 */
package com.nortalor.insbuy.fragment.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.MainActivity;
import com.nortalor.insbuy.activity.login.FindBackPwdStepOneActivity;
import com.nortalor.insbuy.activity.regist.DBBRegistActivity;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.util.ActivityUtil;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.Constants;
import com.telnedex.library.base.BaseFragment;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.library.util.StringUtil;
import com.telnedex.mobile.account.request.ReqGetUserBasicInfo;
import com.telnedex.mobile.account.request.ReqLoginByCellphone;
import com.telnedex.mobile.account.response.ResGetUserBasicInfo;
import com.telnedex.mobile.account.response.ResLoginByCellphone;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The login tab of LoginActivity: phone number and password, then the account's basic info is
 * saved (ActivityUtil.saveUserInfo) and MainActivity opens. Links to registration, password
 * recovery and the WeChat login.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Inflated once and kept, so a new onCreateView reuses the same view and keeps what was typed.
	 */
	private View vw_login_root;
	private EditText et_login_phone;
	private EditText et_login_pwd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (vw_login_root == null) {
			vw_login_root = inflater.inflate(R.layout.fragment_login_main, null);
		}
		// A kept root may still be attached to the previous container; it is detached first
		// because a view can have only one parent.
		ViewGroup parent = (ViewGroup) vw_login_root.getParent();
		if (parent != null) {
			parent.removeView(vw_login_root);
		}
		// Runs on every onCreateView, so the phone field is refilled from the saved user name and
		// the listeners are set again each time.
		initViews(vw_login_root);
		initEvents();
		return vw_login_root;
	}

	@Override
	public void initViews(View view) {
		et_login_phone = (EditText) view.findViewById(R.id.et_login_phone);
		et_login_pwd = (EditText) view.findViewById(R.id.et_login_pwd);
		// Prefills the last phone number that logged in successfully, which loginIn stores under
		// userName.
		et_login_phone.setText(PreferenceUtil.getInstance(getActivity(), "user").getPrefString("userName", ""));
	}

	@Override
	public void initEvents() {
		vw_login_root.findViewById(R.id.btn_login).setOnClickListener(this);
		vw_login_root.findViewById(R.id.tv_login_regist).setOnClickListener(this);
		vw_login_root.findViewById(R.id.tv_login_forget).setOnClickListener(this);
		vw_login_root.findViewById(R.id.tv_login_wechat).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The enter and exit calls bracket the whole switch for click tracing; the exit runs after
		// every case, including the default.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.btn_login:
			String phone = et_login_phone.getText().toString().trim();
			// The phone number is trimmed, but the password is kept exactly as typed.
			String pwd = et_login_pwd.getText().toString();
			if (StringUtil.isEmpty(phone)) {
				Toast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
			} else if (StringUtil.isEmpty(pwd)) {
				Toast.makeText(getActivity(), "请输入密码", Toast.LENGTH_SHORT).show();
			} else {
				loginIn(phone, pwd);
			}
			break;
		// These casts assume the fragment is hosted by a BaseInsbuyActivity.
		case R.id.tv_login_regist:
			((BaseInsbuyActivity) getActivity()).openActivity(DBBRegistActivity.class);
			break;
		case R.id.tv_login_forget:
			((BaseInsbuyActivity) getActivity()).openActivity(FindBackPwdStepOneActivity.class);
			break;
		case R.id.tv_login_wechat:
			loginByWechat();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * 微信登录：请微信授权，结果由微信送到 wxapi.WXEntryActivity
	 */
	private void loginByWechat() {
		IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), AppConfig.WECHAT_APP_ID, false);
		// Registered before the install check, so the request below goes out under this app id.
		api.registerApp(AppConfig.WECHAT_APP_ID);
		if (!api.isWXAppInstalled()) {
			Toast.makeText(getActivity(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
			return;
		}
		SendAuth.Req req = new SendAuth.Req();
		// The scope asks WeChat for user profile access, and the state is sent back with WeChat's
		// answer so the receiver can match it.
		req.scope = "snsapi_userinfo";
		req.state = "insbuy_login";
		// A false return means the request could not be handed to WeChat.
		if (!api.sendReq(req)) {
			Toast.makeText(getActivity(), "微信登录失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 登录
	 */
	private void loginIn(final String phoneNum, final String passWord) {
		ReqLoginByCellphone loginInfo = new ReqLoginByCellphone();
		loginInfo.setCellphone(phoneNum);
		loginInfo.setPasswd(passWord);
		loginInfo.setCmd("LoginByCellphone");
		try {
			CustomHttp.getInstance(AppConfig.ACCOUNT_URL, getActivity(), loginInfo)
					.showMsg(true, getResources().getString(R.string.melogining), false)
					.setInterf(new CustomHttp.Callback() {
						@Override
						public void onSuccess(String url, Res result) {
							if (getActivity() == null) {
								return;
							}
							if (result.getResult() && result.getPayload() != null) {
								ResLoginByCellphone loginReturn = JsonUtil.obj2entity(result.getPayload().toString(), ResLoginByCellphone.class);
								// The account and parent come from the login answer's account
								// info, while the password kept in memory is the one typed, not
								// anything from the answer.
								Constants.ACCOUNT = loginReturn.getAccountInfo().getAccount();
								Constants.PARTNER = loginReturn.getAccountInfo().getParent();
								Constants.PASSWORD = passWord;
								// Both values are saved before readAccountInfo runs, so they stay
								// stored even if that second request fails.
								PreferenceUtil.getInstance(getActivity(), "user").setPrefString("useraccount", Constants.ACCOUNT);
								PreferenceUtil.getInstance(getActivity(), "user").setPrefString("userName", phoneNum);
								// Login only completes in readAccountInfo; if it fails, the user
								// stays on this screen with the account already set.
								readAccountInfo();
							} else {
								Toast.makeText(getActivity(), result.getError(), Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFailure(String url, Object request, Throwable ex) {
							if (getActivity() != null) {
								Toast.makeText(getActivity(), "登录失败，请检查网络", Toast.LENGTH_SHORT).show();
							}
						}
					}).runGet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取用户信息, then MainActivity
	 */
	private void readAccountInfo() {
		ReqGetUserBasicInfo reqGetUserBasicInfo = new ReqGetUserBasicInfo();
		// Uses the account that the login answer set just before.
		reqGetUserBasicInfo.setAccount(Constants.ACCOUNT);
		reqGetUserBasicInfo.setCmd("GetUserBasicInfo");
		try {
			CustomHttp.getInstance(AppConfig.ACCOUNT_URL, getActivity(), reqGetUserBasicInfo)
					.showMsg(true, getResources().getString(R.string.reading), false)
					.setInterf(new CustomHttp.Callback() {
						@Override
						public void onSuccess(String url, Res result) {
							if (getActivity() == null) {
								return;
							}
							if (result.getResult() && result.getPayload() != null) {
								ResGetUserBasicInfo info = JsonUtil.json2entity(result.getPayload().toString(), ResGetUserBasicInfo.class);
								ActivityUtil.saveUserInfo(getActivity(), info.getAccountInfo());
								Bundle bundle = new Bundle();
								// MainActivity receives the extra goto=here.
								bundle.putString("goto", "here");
								((BaseInsbuyActivity) getActivity()).openActivity(MainActivity.class, bundle);
								// Finishing the login activity means back from MainActivity does
								// not return to it.
								getActivity().finish();
							} else {
								Toast.makeText(getActivity(), result.getError(), Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFailure(String url, Object request, Throwable ex) {
							if (getActivity() != null) {
								Toast.makeText(getActivity(), "读取用户信息失败", Toast.LENGTH_SHORT).show();
							}
						}
					}).runGet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
