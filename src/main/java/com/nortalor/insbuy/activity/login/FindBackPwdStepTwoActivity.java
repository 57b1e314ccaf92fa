/*
 * This is the final input step of password recovery: it takes a new password twice, validates it
 * locally, then sends a ModifyPw GET request to the account service. The request carries the phone
 * number and code forwarded by FindBackPwdStepOneActivity. Those two values are read from the
 * intent extras only after validation passes, and are kept in fields so the response callback can
 * forward the phone number. A successful reply with a payload opens FindBackSuccessActivity with
 * payFlag false, which makes that screen log in with the forwarded phone number and the new
 * password.
 */
package com.nortalor.insbuy.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.StringUtil;
import com.telnedex.mobile.account.request.ReqRegAccount;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 类描述：找回密码第二步
 * 1.输入新密码
 */
@NBSInstrumented
public class FindBackPwdStepTwoActivity extends BaseInsbuyActivity implements TraceFieldInterface {

    /**
     * Filled from the intent extras on each confirm attempt; it stays null if the intent lacks the
     * extra.
     */
    private String phoneNum;
    private String securityCode;
    /**
     * Both password fields must be non-empty, at least 6 characters long and equal before any
     * request is made.
     */
    private EditText et_new_pwd;
    private EditText et_new_again_pwd;

    @Override
    protected void contentView() {
        setContentView(R.layout.layout_findpwd_regist_two);
    }

    @Override
    protected void initViews() {
        initHead();
        initViewVisible(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
        initViewTitle(R.string.find_back_pwd);

        findViewById(R.id.btn_confirm).setOnClickListener(this);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        et_new_again_pwd = (EditText) findViewById(R.id.et_new_again_pwd);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void onClick(View view) {
        // Enter and exit tracing hooks bracket the switch, so every path must reach the end of the
        // method.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_confirm:
                // The checks stop at the first failure, in this order: empty new, empty confirm,
                // short new, short confirm, mismatch. For example, abc12 fails the length check at
                // 5 characters, while abc123 typed twice passes all five.
                if (StringUtil.isEmpty(et_new_pwd.getText().toString())) {
                    Toast.makeText(FindBackPwdStepTwoActivity.this, "请输入新密码", Toast.LENGTH_SHORT).show();
                } else if (StringUtil.isEmpty(et_new_again_pwd.getText().toString())) {
                    Toast.makeText(FindBackPwdStepTwoActivity.this, "请输入确认密码", Toast.LENGTH_SHORT).show();
                } else if (et_new_pwd.getText().toString().length() < 6) {
                    Toast.makeText(FindBackPwdStepTwoActivity.this, "新密码不能小于6位", Toast.LENGTH_SHORT).show();
                } else if (et_new_again_pwd.getText().toString().length() < 6) {
                    Toast.makeText(FindBackPwdStepTwoActivity.this, "确认密码不能小于6位", Toast.LENGTH_SHORT).show();
                } else if (!et_new_pwd.getText().toString().equals(et_new_again_pwd.getText().toString())) {
                    Toast.makeText(FindBackPwdStepTwoActivity.this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                } else {
                    // The extras are read here rather than in initViews, so they are read again on
                    // every confirm tap that passes validation.
                    if (getIntent() != null) {
                        phoneNum = getIntent().getStringExtra("phoneNum");
                        securityCode = getIntent().getStringExtra("securityCode");
                    }

                    final ReqRegAccount findInfo = new ReqRegAccount();
                    findInfo.setCellphone(phoneNum);
                    findInfo.setCheckcode(securityCode);
                    // The confirm field is sent; the checks above guarantee it equals the new
                    // field.
                    findInfo.setPassword(et_new_again_pwd.getText().toString());
                    // ModifyPw goes to the same account URL as the code request, together with
                    // cellphone, check code and password.
                    findInfo.setCmd("ModifyPw");

                    try {
                        CustomHttp.getInstance(AppConfig.ACCOUNT_URL, this, findInfo)
                                .showMsg(true, getResources().getString(R.string.findpwding), false)
                                .setInterf(new CustomHttp.Callback() {

                                    @Override
                                    public void onSuccess(String url, Res response) {
                                        // This path needs both a true result and a non-null
                                        // payload; a true result with no payload falls through to
                                        // the error toast.
                                        if (response.getResult() && response.getPayload() != null) {
                                            Bundle info = new Bundle();
                                            // The title and result extras become the success
                                            // screen's heading and message. payFlag false selects
                                            // its automatic login path, which reads phoneNum and
                                            // passWord.
                                            info.putString("title", "找回密码");
                                            info.putString("result", "找回成功");
                                            info.putString("phoneNum", phoneNum);
                                            // The password is read from the field when the reply
                                            // arrives, not when the request was sent.
                                            info.putString("passWord", et_new_again_pwd.getText().toString());
                                            info.putBoolean("payFlag", false);
                                            openActivity(FindBackSuccessActivity.class, info);
                                        } else {
                                            Toast.makeText(FindBackPwdStepTwoActivity.this, response.getError(), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    // Transport failures show nothing, and the user stays on this
                                    // screen with the fields intact.
                                    @Override
                                    public void onFailure(String url, Object request, Throwable ex) {
                                    }

                                }).runGet();
                    } catch (Exception e) {
                    }

                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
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
