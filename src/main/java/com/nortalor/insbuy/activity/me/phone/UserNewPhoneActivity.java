/*
 * Binds a new cellphone number to the signed-in account. Tapping the security-code label starts a
 * countdown on that label and asks the account service for a check code; tapping next validates
 * both fields and sends the bind request. On a successful bind the trimmed number is saved in the
 * "account" preferences under "cellphone" and the screen closes. The countdown thread is the only
 * state shared across taps: a new code request, a transport failure of that request and onDestroy
 * each set its i field to 0.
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
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.mobile.account.request.ReqBindCellphone;
import com.telnedex.mobile.account.request.ReqCheckCodeBycellphone;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Description:绑定新手机号
 *
 */
@NBSInstrumented
public class UserNewPhoneActivity extends BaseInsbuyActivity implements TraceFieldInterface {

    /**
     * Holds the new number; both click paths read it, and the bind callback reads it again when
     * the reply arrives.
     */
    EditText et_regist_phone;
    EditText et_regist_security_code;

    TextView tv_icon_security;

    /**
     * Null until the first code request; replaced on every later request, after the old thread's i
     * is set to 0.
     */
    SecurityThread securityThread;

    @Override
    protected void contentView() {
        setContentView(R.layout.layout_findpwd_one);
    }

    @Override
    protected void initViews() {
        initHead();
        // The six flags set the header parts' visibility in the order initViewVisible defines;
        // this screen shows the first, third and fourth.
        initViewVisible(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
        initViewTitle(R.string.phonenum);

        findViewById(R.id.btn_next).setOnClickListener(this);
        et_regist_phone = (EditText) findViewById(R.id.et_regist_phone);
        // Hints are set in code here, so they override any hint the layout declares.
        et_regist_phone.setHint(getResources().getString(R.string.newphonenum));
        et_regist_security_code = (EditText) findViewById(R.id.et_regist_security_code);
        et_regist_security_code.setHint(getResources().getString(R.string.securitycode));
        tv_icon_security = (TextView) findViewById(R.id.tv_icon_security);
    }

    @Override
    protected void initEvents() {
        // The next button gets its listener in initViews, so only the code label is wired here;
        // both route to onClick.
        tv_icon_security.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);

        switch (v.getId()) {
            case R.id.tv_icon_security://验证码
                // Only emptiness of the raw text is checked here; the number's format is not
                // checked before a code is requested.
                if (null == et_regist_phone.getText().toString() || "".equals(et_regist_phone.getText().toString())) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    // stop the previous countdown
                    if (securityThread != null)
                        securityThread.i = 0;
                    // The countdown starts before the request goes out, so it is already running
                    // if building or sending the request throws below.
                    securityThread = new SecurityThread(tv_icon_security, getResources().getColor(R.color.dbb_green), getResources().getColor(R.color.color_font_gray));
                    securityThread.start();

                    ReqCheckCodeBycellphone req = new ReqCheckCodeBycellphone();
                    req.setCmd("CheckCodeByCellphone");
                    req.setCellphone(et_regist_phone.getText().toString().trim());
                    try {
                        // An exception from building or sending the request is only printed, and
                        // the countdown already started keeps its state.
                        CustomHttp.getInstance(AppConfig.ACCOUNT_URL, this, req)
                                .showMsg(true, getResources().getString(R.string.checkcode), false)
                                .setInterf(new CustomHttp.Callback() {
                                    @Override
                                    public void onSuccess(String url, Res response) {
                                        // A refusal shows the server's error text but leaves the
                                        // countdown's i untouched.
                                        if (!response.getResult()) {
                                            Toast.makeText(UserNewPhoneActivity.this, response.getError(), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(String url, Object params, Throwable err) {
                                        // A transport failure is the one reply that sets the
                                        // countdown's i back to 0.
                                        if (securityThread != null)
                                            securityThread.i = 0;
                                        Toast.makeText(UserNewPhoneActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                                    }
                                }).runGet();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.btn_next://下一步

                if (null == et_regist_phone.getText().toString() || "".equals(et_regist_phone.getText().toString())) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    // isMobileNO gets the trimmed text, while the emptiness check above used the
                    // raw text. The break leaves the whole switch, so the code field is not
                    // checked and no request is sent; the trace exit at the end still runs.
                    if (!isMobileNO(et_regist_phone.getText().toString().trim())) {
                        Toast.makeText(this, "手机格式不正确", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (null == et_regist_security_code.getText().toString() || "".equals(et_regist_security_code.getText().toString())) {
                        Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    } else {
                        ReqBindCellphone req = new ReqBindCellphone();
                        req.setCmd("BindCellphone");
                        // The number is sent trimmed. The same trimmed text
                        // is what gets stored on success.
                        req.setCellphone(et_regist_phone.getText().toString().trim());
                        // The check code is sent untrimmed, unlike the number.
                        req.setCheckcode(et_regist_security_code.getText().toString());
                        try {
                            CustomHttp.getInstance(AppConfig.ACCOUNT_URL, this, req)
                                    .showMsg(true, "正在绑定手机号...", false)
                                    .setInterf(new CustomHttp.Callback() {
                                        @Override
                                        public void onSuccess(String url, Res response) {
                                            // Success needs both a true result and a payload; a
                                            // true result with no payload falls to the else branch
                                            // and shows the error text, which the "" + prefix
                                            // turns into "null" if the error is absent.
                                            if (response.getResult() && null != response.getPayload()) {
                                                PreferenceUtil.getInstance(UserNewPhoneActivity.this, "account").setPrefString("cellphone", et_regist_phone.getText().toString().trim());
                                                finish();
                                            } else {
                                                Toast.makeText(UserNewPhoneActivity.this, "" + response.getError(), Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onFailure(String url, Object params, Throwable err) {
                                            // The countdown is not touched here, unlike the code
                                            // request's failure path.
                                            Toast.makeText(UserNewPhoneActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                                        }
                                    }).runGet();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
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
        // The countdown's i is set to 0 after the base teardown, the third place where this
        // happens.
        if (securityThread != null)
            securityThread.i = 0;
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each lifecycle override reports to the NBS trace engine or state monitor before calling
        // the base method.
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
