/*
 * A form through which the logged-in user registers a new member under themselves. Tapping the
 * code button sends a CheckCode request for the entered phone and starts a SecurityThread on that
 * button. Tapping Next checks the fields and the agreement flag, then sends RegAccount. That
 * request carries the current userName as parent and, if one is stored, the partner code. On
 * success, either button of the confirmation dialog finishes the host activity and opens
 * MyTeamActivity. The disagree flag is flipped by the check image and blocks submission while it
 * is true.
 */
package com.nortalor.insbuy.fragment.me.team.invited;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.AppContext;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.me.phone.SecurityThread;
import com.nortalor.insbuy.activity.me.team.MyTeamActivity;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.base.BaseInsbuyFragment;
import com.nortalor.insbuy.offer.UserAgreementActivity;
import com.nortalor.insbuy.util.DialogUtil;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.library.util.StringUtil;
import com.telnedex.mobile.account.request.ReqCheckCodeBycellphone;
import com.telnedex.mobile.account.request.ReqRegAccount;
import com.telnedex.mobile.account.response.ResRegAccount;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class TeamInvitedHelpLowerRegistFragment extends BaseInsbuyFragment implements View.OnClickListener {
	private View perlayout;
	private Button btn_next;// 接受邀请
	private EditText et_regist_nickname; // 昵称
	private EditText et_regist_phone; // 手机号
	private EditText et_regist_security_code; // 验证码
	TextView tv_icon_security; // 获取验证码按钮
	TextView regist_agreement; // 用户协议
	ImageView iv_check; // 阅读用户协议选择标识
	/**
	 * Starts false, so the agreement counts as accepted until the check image is tapped.
	 */
	private boolean disagree = false;
	SecurityThread securityThread;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (perlayout == null) {
			perlayout = inflater.inflate(R.layout.fragment_helep_lower_regist, null);
		}
		ViewGroup parent = (ViewGroup) perlayout.getParent();
		if (parent != null) {
			parent.removeView(perlayout);
		}

		initViews(perlayout);
		initEvents();

		return perlayout;
	}

	@Override
	public void initViews(View view) {
		// Looks views up through perlayout rather than the view parameter; onCreateView passes
		// perlayout, so both are the same.
		tv_icon_security = (TextView) perlayout.findViewById(R.id.tv_icon_securityf);
		et_regist_phone = (EditText) perlayout.findViewById(R.id.et_regist_phonef);
		// 验证码
		et_regist_security_code = (EditText) perlayout.findViewById(R.id.et_regist_security_codef);
		et_regist_nickname = (EditText) perlayout.findViewById(R.id.et_regist_nicknamef);
		btn_next = (Button) perlayout.findViewById(R.id.btn_nextf);
		iv_check = (ImageView) perlayout.findViewById(R.id.iv_checkf);
		regist_agreement = (TextView) perlayout.findViewById(R.id.tv_regist_agreementf);
	}
	
	

	@Override
	public void initEvents() {
		btn_next.setOnClickListener(this);
		tv_icon_security.setOnClickListener(this);
		iv_check.setOnClickListener(this);
		regist_agreement.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Paired with the exit call at the end of the method. No branch returns early, so every
		// click reaches both calls.
		NBSEventTraceEngine.onClickEventEnter(view, this);
		switch (view.getId()) {
		case R.id.tv_icon_securityf: // 获取验证码
			if (StringUtil.isEmpty(et_regist_phone.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
			} else {
				// An earlier SecurityThread gets its i field set to 0 before a new one is started
				// on the same TextView.
				if (securityThread != null) {
					securityThread.i = 0;
				}
				// The thread starts before the request is sent and runs whether or not the request
				// succeeds.
				securityThread = new SecurityThread(tv_icon_security, getResources().getColor(R.color.color_font_green), getResources().getColor(R.color.color_font_gray));
				securityThread.start();

				ReqCheckCodeBycellphone ckeckInfo = new ReqCheckCodeBycellphone();
				ckeckInfo.setCellphone(et_regist_phone.getText().toString().trim());
				ckeckInfo.setCmd("CheckCode");
				try {
					CustomHttp.getInstance(com.nortalor.insbuy.AppConfig.ACCOUNT_URL, getActivity(), ckeckInfo).showMsg(true, getResources().getString(R.string.checkcode), false)
							.setInterf(new CustomHttp.Callback() {
								@Override
								public void onSuccess(String url, Res response) {

									// A false result shows the server's error; onFailure shows a message.
									if (!response.getResult()) {
										Toast.makeText(getActivity(), response.getError(), Toast.LENGTH_SHORT).show();
									}
								}

								@Override
								public void onFailure(String url, Object request, Throwable ex) {
									Toast.makeText(getActivity(), "获取验证码失败，请重试", Toast.LENGTH_SHORT).show();
								}
							}).runGet();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.btn_nextf:
			// Checks run in order: phone, code, then agreement. Only the first failure is shown.
			// A code of blanks counts as missing.
			if (StringUtil.isEmpty(et_regist_phone.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
			} else if (StringUtil.isEmpty(et_regist_security_code.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
			} else if (disagree) {
				Toast.makeText(getActivity(), "请阅读用户协议并同意", Toast.LENGTH_SHORT).show();

			} else{
				ReqRegAccount regInfo = new ReqRegAccount();
				// The partner code is read through the application context. It is added only when
				// non-empty, so an empty value leaves the field unset.
				final String partnerCode = PreferenceUtil.getInstance(AppContext.getInstance(), "user").getPrefString("partnercode", "");
				if (!TextUtils.isEmpty(partnerCode)){
					regInfo.setPartnerCode(partnerCode);//推广合作商
				}
				regInfo.setCellphone(et_regist_phone.getText().toString().trim());
				// The presence check trims the code but the code is sent untrimmed. For example, "
				// 1234 " passes the check and is sent with its spaces.
				regInfo.setCheckcode(et_regist_security_code.getText().toString());
				// The parent is the logged-in user's stored userName, or "" if none is stored.
				regInfo.setParent(PreferenceUtil.getInstance(getActivity(), "user").getPrefString("userName", ""));// 上级是自己
				regInfo.setNickName(et_regist_nickname.getText().toString().trim());
				// The same code is sent as the password, which matches the dialog's note that the
				// first login uses the SMS code.
				regInfo.setPassword(et_regist_security_code.getText().toString());
				regInfo.setCmd("RegAccount");
				try {
					CustomHttp.getInstance(com.nortalor.insbuy.AppConfig.ACCOUNT_URL, getActivity(), regInfo).showMsg(true, getResources().getString(R.string.registing), false)
							.setInterf(new CustomHttp.Callback() {
								@Override
								public void onSuccess(String url, Res response) {
									// Success needs both a true result and a non-null payload. A
									// true result with a null payload falls to the else branch and
									// shows getError.
									if(response.getResult() && response.getPayload() !=null) {
										ResRegAccount account = JsonUtil.json2entity(response.getPayload().toString(), ResRegAccount.class);
										// The nickname and phone in the message are read from the
										// fields when the response arrives, not when the request
										// was sent.
										DialogUtil.getInstance(getActivity(),false).showDialog("提示信息", "您已成功添加小伙伴（昵称：" + et_regist_nickname.getText().toString() + " 手机号：" +
												et_regist_phone.getText().toString().trim() + "，小伙伴已收到下载链接短信，首次登录密码请使用短信验证码！"
												, "确定", new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												NBSEventTraceEngine.onClickEventEnter(v, this);
												// Both buttons do the same thing: finish the host
												// activity, open MyTeamActivity, then dismiss the
												// dialog through getMyActivity.
												getActivity().finish();
												openActivity(MyTeamActivity.class);
												DialogUtil.getInstance(getMyActivity()).dissMissDialog();
												NBSEventTraceEngine.onClickEventExit();
											}
										}, "取消", new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												NBSEventTraceEngine.onClickEventEnter(v, this);
												getActivity().finish();
												openActivity(MyTeamActivity.class);
												DialogUtil.getInstance(getMyActivity()).dissMissDialog();
												NBSEventTraceEngine.onClickEventExit();
											}
										}).show();
									}
									else {
										Toast.makeText(getActivity(), response.getError(), Toast.LENGTH_LONG).show();
									}
								}

								@Override
								public void onFailure(String url, Object response, Throwable ex) {
									Toast.makeText(getActivity(), "注册失败，请检查网络后重试", Toast.LENGTH_LONG).show();
								}
							}).runGet();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}


			break;
			// 阅读用户协议后选择同意
		case R.id.iv_checkf:
			// Each tap flips the flag and the icon together. The icon shows the agree image
			// exactly when disagree is false.
			if (disagree) { // 选中
				iv_check.setBackgroundResource(R.drawable.icon_user_protocol_agree); // 同意
				disagree = false;
			} else { // 未选中
				iv_check.setBackgroundResource(R.drawable.icon_user_protocol_disagree); // 不同意
				disagree = true;
			}
			break;
		case R.id.tv_regist_agreementf:
			((BaseInsbuyActivity) getActivity()).openActivity(UserAgreementActivity.class);
			break;
		}
		// Runs after every case, including clicks whose id matches no case.
		super.onClick(view);
		NBSEventTraceEngine.onClickEventExit();
	}

}
