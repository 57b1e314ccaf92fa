/*
 * Drives the first registration screen, where the user enters a phone number, requests an SMS
 * check code, optionally scans or types an invitation code, and toggles agreement to the user
 * terms. onCreateView inflates the layout once and reuses it; initViews binds the widgets and
 * initEvents routes their clicks to onClick, which switches on the view id. Pressing next
 * validates the fields in a fixed order and, if they pass, opens RegistStepOneActivity with the
 * values in a Bundle. clearEdit and setInvitationCode let callers reset the form or fill in a
 * code.
 */
package com.nortalor.insbuy.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.me.phone.SecurityThread;
import com.nortalor.insbuy.activity.regist.RegistStepOneActivity;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.offer.UserAgreementActivity;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.base.BaseActivity;
import com.telnedex.library.base.BaseFragment;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.StringUtil;
import com.telnedex.mobile.account.request.ReqCheckCodeBycellphone;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.zbar.lib.CaptureActivity;

public class RegistFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Kept across onCreateView calls, so text already entered survives when the fragment's view is
	 * recreated.
	 */
	private View vw_regist_root;
	private TextView tv_check;

	private ImageView iv_check;
	View iv_code;
	TextView tv_icon_security;

	private EditText et_regist_phone, et_regist_security_code,
			et_regist_invitation_code;

	/**
	 * 为true时表示未同意用户协议
	 */
	private boolean disagree = false;

	/**
	 * 获取验证码按钮的倒计时线程
	 */
	SecurityThread securityThread;
	private View tv_regist_agreement;
	TextView regist_agreement;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (vw_regist_root == null) {
			vw_regist_root = inflater.inflate(R.layout.fragment_regist_main,
					null);
		}
		// A reused root may still be attached to the old container, and Android throws if a view
		// that has a parent is added again, so it is detached first.
		ViewGroup parent = (ViewGroup) vw_regist_root.getParent();
		if (parent != null) {
			parent.removeView(vw_regist_root);
		}
		initViews(vw_regist_root);
		initEvents();
		return vw_regist_root;
	}

	@Override
	public void initViews(View view) {
		view.findViewById(R.id.btn_next).setOnClickListener(this);
		iv_check = (ImageView) view.findViewById(R.id.iv_check);
		tv_regist_agreement = view.findViewById(R.id.iv_check_layout);

		regist_agreement = (TextView) view
				.findViewById(R.id.tv_regist_agreement);
		tv_icon_security = (TextView) view.findViewById(R.id.tv_icon_security);

		iv_code = view.findViewById(R.id.iv_code);
		tv_check = (TextView) view.findViewById(R.id.tv_check);

		et_regist_phone = (EditText) view.findViewById(R.id.et_regist_phone);
		et_regist_security_code = (EditText) view
				.findViewById(R.id.et_regist_security_code);
		et_regist_invitation_code = (EditText) view
				.findViewById(R.id.et_regist_invitation_code);
	}

	@Override
	public void initEvents() {
		iv_check.setOnClickListener(this);
		tv_regist_agreement.setOnClickListener(this);
		tv_icon_security.setOnClickListener(this);
		iv_code.setOnClickListener(this);
		tv_check.setOnClickListener(this);
		regist_agreement.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Closed at the end of the method and also before the early return below, so every enter
		// has a matching exit.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.iv_code:

			Intent intent = new Intent(getActivity(), CaptureActivity.class);
			intent.putExtra("title", "邀请码扫描");
			// Started through the activity, so the result for request code 111 goes to the
			// activity's onActivityResult, not this fragment's.
			getActivity().startActivityForResult(intent, 111);

			break;

		case R.id.tv_icon_security:

			// 获取验证码
			if (StringUtil
					.isEmpty(et_regist_phone.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
			} else {
				// Any earlier SecurityThread gets i set to 0 before the field points at a new one.
				// The new thread starts before the request is sent and keeps running even if the
				// request fails.
				if (securityThread != null) {
					securityThread.i = 0;
				}
				securityThread = new SecurityThread(tv_icon_security,
						getResources().getColor(R.color.color_font_orange),
						getResources().getColor(R.color.color_font_gray));
				securityThread.start();
				ReqCheckCodeBycellphone ckeckInfo = new ReqCheckCodeBycellphone();
				ckeckInfo.setCellphone(et_regist_phone.getText().toString()
						.trim());
				ckeckInfo.setCmd("CheckCode");
				try {
					CustomHttp
							.getInstance(AppConfig.ACCOUNT_URL, getActivity(),
									ckeckInfo)
							.showMsg(
									true,
									getResources().getString(R.string.checkcode),
									false)
							.setInterf(new CustomHttp.Callback() {
								@Override
								public void onSuccess(String url, Res response) {
									// Only a response whose result is false shows its error text;
									// a successful one changes nothing visible.
									if (!response.getResult()) {
										Toast.makeText(RegistFragment.this.getActivity(),
												response.getError(), Toast.LENGTH_SHORT)
												.show();
									}
								}

								@Override
								public void onFailure(String url,
										Object request, Throwable ex) {
									Toast.makeText(RegistFragment.this.getActivity(),
											"获取验证码失败，请重试", Toast.LENGTH_SHORT)
											.show();
								}
							}).runGet();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			break;
		case R.id.btn_next:
			// Checks stop at the first failure, in this order: empty phone, empty check code,
			// terms not agreed, then invitation code length.
			if (StringUtil
					.isEmpty(et_regist_phone.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
			} else if (StringUtil.isEmpty(et_regist_security_code.getText()
					.toString().trim())) {
				Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
			} else if (disagree) {
				Toast.makeText(getActivity(), "请阅读用户协议并同意", Toast.LENGTH_SHORT)
						.show();
			} else {
				// If the host is not a BaseActivity, a valid form does nothing.
				if (getActivity() instanceof BaseActivity) {
					Bundle regisInfo = new Bundle();
					regisInfo.putString("phoneNum", et_regist_phone.getText()
							.toString().trim());
					regisInfo
							.putString("securityCode",
									et_regist_security_code.getText().toString()
											.trim());
					// The invitation code is optional, but if present it must be exactly 11
					// characters after trimming. A 10-character code is rejected, while an empty
					// one passes and is stored as "".
					if (!StringUtil.isEmpty(et_regist_invitation_code.getText()
							.toString().trim())) {
						if (et_regist_invitation_code.getText().toString()
								.trim().length() != 11) {
							Toast.makeText(getActivity(), "邀请码不正确",
									Toast.LENGTH_SHORT).show();
							NBSEventTraceEngine.onClickEventExit();
							return;
						}
					}
					regisInfo.putString("invitationCode",
							et_regist_invitation_code.getText().toString()
									.trim());
					BaseActivity activity = (BaseActivity) getActivity();
					activity.openActivity(RegistStepOneActivity.class,
							regisInfo);
				}
			}
			break;
		case R.id.iv_check:
			// disagree starts false, so the first tap shows the disagree icon and blocks next.
			// iv_check and tv_check toggle the same flag in the same way.
			if (disagree) {
				iv_check.setBackgroundResource(R.drawable.icon_user_protocol_agree);
				disagree = false;
			} else {
				iv_check.setBackgroundResource(R.drawable.icon_user_protocol_disagree);
				disagree = true;
			}
			break;
		case R.id.tv_check:
			if (disagree) {
				iv_check.setBackgroundResource(R.drawable.icon_user_protocol_agree);
				disagree = false;
			} else {
				iv_check.setBackgroundResource(R.drawable.icon_user_protocol_disagree);
				disagree = true;
			}
			break;
		case R.id.tv_regist_agreement:
			// Assumes the host is a BaseInsbuyActivity; any other host makes this cast throw.
			BaseInsbuyActivity activity = (BaseInsbuyActivity) getActivity();
			activity.openActivity(UserAgreementActivity.class);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * et_regist_phone stays null until initViews runs, so this does nothing before the view
	 * exists; the other two fields are assigned along with it.
	 */
	public void clearEdit() {
		if (et_regist_phone != null) {
			et_regist_phone.setText("");
			et_regist_security_code.setText("");
			et_regist_invitation_code.setText("");
		}
	}

	/**
	 * Has no null check, so it must only be called after onCreateView has bound the field.
	 */
	public void setInvitationCode(String invitationCode) {
		et_regist_invitation_code.setText(invitationCode);
	}
}
