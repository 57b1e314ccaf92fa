/*
 * Collects a new cellphone number and a verification code, then submits them. Tapping the code
 * label starts a SecurityThread countdown on that label and sends a CheckCodeByAccount request.
 * Tapping next validates the number and code, then sends ModiCellphone for Constants.ACCOUNT; on
 * success it stores the number under "cellphone" in the "account" preferences and closes. The
 * activity keeps the current SecurityThread and zeroes its counter i when a new code is requested,
 * when the code request fails and in onDestroy, which ends that thread's loop and restores the
 * label. The other lifecycle overrides report to the NBS tracing classes.
 */
package com.nortalor.insbuy.activity.me.phone;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.Constants;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.mobile.account.request.ReqCheckCodeByAccount;
import com.telnedex.mobile.account.request.ReqModiCellphone;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 获取验证码界面
 */
@NBSInstrumented
public class GetPhoneSecurityCodeActivity extends BaseInsbuyActivity implements TraceFieldInterface {
    EditText  et_regist_phone;
    EditText   et_regist_security_code;
    TextView tv_icon_security;
    /**
     * Holds the most recently started countdown so later clicks, failures and onDestroy can stop
     * it by zeroing its i.
     */
    SecurityThread securityThread;

    @Override
    protected void contentView() {
        setContentView(R.layout.layout_findpwd_one);
    }

    @Override
    protected void initViews() {
        initHead();
        initViewVisible(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE,
                View.INVISIBLE, View.INVISIBLE);
        initViewTitle(R.string.phonenum);
        findViewById(R.id.btn_next).setOnClickListener(this);

        et_regist_phone= (EditText) findViewById(R.id.et_regist_phone);
        // The layout's fields get phone-change hints here, replacing whatever hints the layout
        // itself sets.
        et_regist_phone.setHint(getResources().getString(R.string.newphonenum));
        et_regist_security_code= (EditText) findViewById(R.id.et_regist_security_code);
        et_regist_security_code.setHint(getResources().getString(R.string.securitycode));
        tv_icon_security=(TextView) findViewById(R.id.tv_icon_security);

    }

    @Override
    protected void initEvents() {
        tv_icon_security.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_icon_security:
                // Requesting a code only checks that the phone field is non-empty; the isMobileNO
                // format check happens only under the next button.
                if(et_regist_phone.getText().toString()==null||"".equals(et_regist_phone.getText().toString())){
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                }else{
                    // Zeroing the previous thread's counter makes its loop exit after its current
                    // sleep, so two countdowns do not keep writing to the same label.
                    if (securityThread != null) {
                        securityThread.i=0;
                    }
                    // The countdown starts before the request is sent, so the label is disabled
                    // even if the request later fails.
                    securityThread = new SecurityThread(tv_icon_security, getResources().getColor(R.color.dbb_green), getResources().getColor(R.color.color_font_gray));
                    securityThread.start();
                    // The request carries only the command; the typed phone number is not sent
                    // with it.
                    ReqCheckCodeByAccount reqCheckCodeByAccount=new ReqCheckCodeByAccount();
                    reqCheckCodeByAccount.setCmd("CheckCodeByAccount");
                    try {
                        CustomHttp.getInstance(AppConfig.ACCOUNT_URL, this, reqCheckCodeByAccount)
                                .showMsg(true, getResources().getString(R.string.checkcode), false)
                                .setInterf(new CustomHttp.Callback() {
                                    @Override
                                    public void onSuccess(String url, Res response) {
                                        // A false result shows the error but leaves the countdown
                                        // running, so the label stays disabled until it finishes.
                                        if (!response.getResult() ) {
                                            Toast.makeText(GetPhoneSecurityCodeActivity.this, response.getError(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    @Override
                                    public void onFailure ( String url,Object request, Throwable ex){
                                        // A transport failure zeroes the counter, so the label
                                        // re-enables within about a second and the user can ask
                                        // again.
                                        if (securityThread != null) {
                                            securityThread.i=0;
                                        }
                                        Toast.makeText(GetPhoneSecurityCodeActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                                    }
                                }).runGet();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.btn_next:
                // Checks run in order: empty number, then isMobileNO on the trimmed number, then
                // empty code. The first failure shows its toast and stops the rest.
                if(et_regist_phone.getText().toString()==null||"".equals(et_regist_phone.getText().toString())){
                    Toast.makeText(this, "请输入新手机号", Toast.LENGTH_SHORT).show();
                }else if(!isMobileNO(et_regist_phone.getText().toString().trim())){
                    Toast.makeText(this, "手机格式不正确", Toast.LENGTH_SHORT).show();
                }else if(et_regist_security_code.getText().toString()==null||"".equals(et_regist_security_code.getText().toString())){
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                }else{
                    ReqModiCellphone reqcellphone = new ReqModiCellphone();
                    reqcellphone.setAccount(Constants.ACCOUNT);
                    reqcellphone.setCmd("ModiCellphone");
                    // The number is sent untrimmed, although the format check above used the
                    // trimmed value.
                    reqcellphone.setCellphone(et_regist_phone.getText().toString());
                    reqcellphone.setCheckcode(et_regist_security_code.getText().toString());

                    try {
                        CustomHttp.getInstance(AppConfig.ACCOUNT_URL, this, reqcellphone).showMsg(true, "正在修改手机号...", false).setInterf(new CustomHttp.Callback() {
                            @Override
                            public void onSuccess(String url, Res response) {
                                if (response.getResult() && response.getPayload() != null) {
                                    // The preference stores the same untrimmed text that was sent
                                    // to the server.
                                    PreferenceUtil.getInstance(GetPhoneSecurityCodeActivity.this, "account").setPrefString("cellphone", et_regist_phone.getText().toString());
                                    finish();
                                } else {
                                    // Concatenating with "" turns a null error into the text
                                    // "null" instead of passing null to makeText.
                                    Toast.makeText(GetPhoneSecurityCodeActivity.this, "" + response.getError(), Toast.LENGTH_SHORT).show();
                                }
                            }
                            @Override
                            public void onFailure ( String url,Object request, Throwable ex){
                                Toast.makeText(GetPhoneSecurityCodeActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        }).runGet();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Zeroing the counter lets the thread leave its loop after the current one-second sleep
        // instead of counting on after the activity is destroyed.
        if (securityThread!=null){
            securityThread.i=0;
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
