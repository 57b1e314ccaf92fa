/*
 * Collects a phone number and a verification code for password recovery, then passes both to the
 * second step. Tapping the code icon starts a SecurityThread bound to that icon and sends a
 * CheckCode GET request for the trimmed number to the account service. The reply shows a toast
 * only when it reports an error. Tapping Next makes no server check: it only requires both fields
 * to be non-empty and hands their raw text to FindBackPwdStepTwoActivity, which submits them with
 * the new password. The lifecycle overrides only report to the tracing engine before delegating to
 * the base class.
 */
package com.nortalor.insbuy.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.me.phone.SecurityThread;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.StringUtil;
import com.telnedex.mobile.account.request.ReqCheckCodeBycellphone;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 类描述：找回密码第一步
 * 1.输入手机号
 * 2.获取验证码
 * 3.下一步
 */
@NBSInstrumented
public class FindBackPwdStepOneActivity extends BaseInsbuyActivity implements TraceFieldInterface {

    /**
     * Both fields are read afresh on each click; no value is cached from them.
     */
    private EditText et_regist_phone;
    private EditText et_regist_security_code;

    /**
     * This is both the click target for requesting a code and the view handed to each new
     * SecurityThread.
     */
    TextView tv_icon_security;
    /**
     * Holds the most recently started thread so that a later request or onDestroy can reach it. It
     * stays null until the first code request.
     */
    SecurityThread securityThread;

    @Override
    protected void contentView() {
        setContentView(R.layout.layout_findpwd_one);
    }

    @Override
    protected void initViews() {
        initHead();
        initViewVisible(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
        initViewTitle(R.string.find_back_pwd);

        // Both clickable views route to this activity's onClick, which switches on the view id.
        findViewById(R.id.btn_next).setOnClickListener(this);
        tv_icon_security = (TextView) findViewById(R.id.tv_icon_security);
        tv_icon_security.setOnClickListener(this);

        et_regist_phone = (EditText) findViewById(R.id.et_regist_phone);
        et_regist_security_code = (EditText) findViewById(R.id.et_regist_security_code);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void onClick(View view) {
        // The enter hook here and the exit hook at the end bracket the whole switch, so any new
        // case must reach the break rather than return early.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The base handler runs for every click before the cases below, including ids this switch
        // ignores.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_next:
                // The checks stop at the first failure, so an empty phone is reported even when
                // the code is also empty.
                if (StringUtil.isEmpty(et_regist_phone.getText().toString())) {
                    Toast.makeText(FindBackPwdStepOneActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (StringUtil.isEmpty(et_regist_security_code.getText().toString())) {
                    Toast.makeText(FindBackPwdStepOneActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // The keys phoneNum and securityCode must match what
                    // FindBackPwdStepTwoActivity reads from its intent extras. The text is passed
                    // untrimmed.
                    Bundle info = new Bundle();
                    info.putString("phoneNum", et_regist_phone.getText().toString());
                    info.putString("securityCode", et_regist_security_code.getText().toString());
                    openActivity(FindBackPwdStepTwoActivity.class, info);
                }
                break;
            case R.id.tv_icon_security:
                // A code is requested only once a phone number is present; otherwise no thread is
                // started.
                if (StringUtil.isEmpty(et_regist_phone.getText().toString())) {
                    Toast.makeText(FindBackPwdStepOneActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    // Before the reference is replaced, the previous thread, if any, gets its i
                    // field set to 0, the same step onDestroy takes.
                    if (securityThread != null) {
                        securityThread.i = 0;
                    }
                    // The thread gets the icon and the orange and gray font colours. It starts
                    // before the request is sent, so it runs whether or not the request succeeds.
                    securityThread = new SecurityThread(tv_icon_security,
                            getResources().getColor(R.color.color_font_orange),
                            getResources().getColor(R.color.color_font_gray));
                    securityThread.start();

                    final ReqCheckCodeBycellphone ckeckInfo = new ReqCheckCodeBycellphone();

                    // Whitespace around the number is trimmed for this request only.
                    ckeckInfo.setCellphone(et_regist_phone.getText().toString().trim());
                    ckeckInfo.setCmd("CheckCode");
                    try {
                        // The progress message uses the checkcode string; runGet sends the request
                        // and the callback below receives the answer.
                        CustomHttp.getInstance(AppConfig.ACCOUNT_URL, this, ckeckInfo)
                                .showMsg(true, getResources().getString(R.string.checkcode), false)
                                .setInterf(new CustomHttp.Callback() {

                                    @Override
                                    public void onSuccess(String url, Res response) {
                                        // A true result needs no action; only a failed result with
                                        // a non-null error shows a toast of that error's text.
                                        if (response.getResult()) {
                                        } else {
                                            if (response.getError() != null) {
                                                Toast.makeText(FindBackPwdStepOneActivity.this, response.getError().toString(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(String url, Object request, Throwable ex) {
                                        // The toast shows the text of the request parameter, not
                                        // the throwable, and nothing is shown when it is null.
                                        if (request != null) {
                                            Toast.makeText(FindBackPwdStepOneActivity.this, request.toString() + "", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                }).runGet();
                    } catch (Exception e) {
                        // An exception while building or sending the request is only printed, and
                        // the thread started above keeps running.
                        e.printStackTrace();
                    }
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Gives the last started thread the same i reset that precedes a new code request.
        if (securityThread != null) {
            securityThread.i = 0;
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
