/*
 * Registration entry screen that collects a phone number, an SMS code, an optional nickname and an
 * optional invitation code, with an agreement checkbox. The code button starts a SecurityThread on
 * the code view with two colours and sends a CheckCode request for the trimmed phone number. The
 * next button validates the fields in a fixed order and, if they pass, hands them to
 * RegistStepOneActivity in a bundle. disagree holds the checkbox state and blocks moving on while
 * true. onActivityResult fills in a code returned with RESULT_OK.
 */
package com.nortalor.insbuy.activity.regist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.dialog.DialogIncludeActivity;
import com.nortalor.insbuy.activity.me.phone.SecurityThread;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.offer.UserAgreementActivity;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.base.BaseActivity;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.StringUtil;
import com.telnedex.mobile.account.request.ReqCheckCodeBycellphone;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 注册
 */
@NBSInstrumented
public class DBBRegistActivity extends BaseInsbuyActivity implements TraceFieldInterface {

    /**
     * vw_regist_root is declared here but never assigned in this class.
     */
    private View vw_regist_root;
    TextView tv_icon_security, tv_regist_agreement;
    /**
     * Only one SecurityThread reference is kept; before a new code request replaces it, the
     * previous thread's i is set to 0.
     */
    SecurityThread thread;
    private EditText et_regist_phone, et_regist_security_code, et_regist_invitation_code,et_regist_nickname;
    private ImageView iv_check, iv_code;

    /**
     * false means the agreement is accepted, so the screen starts accepted; iv_check and tv_check
     * flip it, and btn_next refuses to continue while it is true.
     */
    private boolean disagree = false;
    private TextView tv_check;
    private Button btn_next;
    private View iv_check_layout;

    @Override
    protected void contentView() {
        this.setContentView(R.layout.fragment_regist_main);
    }

    @Override
    protected void initViews() {
        super.initHead();
        super.initViewVisible(View.VISIBLE, View.INVISIBLE, View.INVISIBLE,
                View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
        super.txt_head_centre.setText("注册");
        // The title bar is made visible here in addition to the base header setup above.
        findViewById(R.id.tbr_title).setVisibility(View.VISIBLE);
        iv_check = (ImageView) findViewById(R.id.iv_check);
        iv_check_layout = findViewById(R.id.iv_check_layout);
        tv_regist_agreement = (TextView) findViewById(R.id.tv_regist_agreement);
        tv_icon_security = (TextView) findViewById(R.id.tv_icon_security);
        iv_code = (ImageView) findViewById(R.id.iv_code);
        tv_check = (TextView) findViewById(R.id.tv_check);
        et_regist_phone = (EditText) findViewById(R.id.et_regist_phone);
        et_regist_security_code = (EditText) findViewById(R.id.et_regist_security_code);
        et_regist_invitation_code = (EditText) findViewById(R.id.et_regist_invitation_code);
        et_regist_nickname = (EditText) findViewById(R.id.et_regist_nickname);
        // The nickname field is shown on this screen, and its trimmed text is passed on even when
        // empty.
        et_regist_nickname.setVisibility(View.VISIBLE);
        btn_next = (Button) findViewById(R.id.btn_next);
    }

    @Override
    protected void initEvents() {
        iv_check.setOnClickListener(this);
        iv_check_layout.setOnClickListener(this);
        tv_icon_security.setOnClickListener(this);
        iv_code.setOnClickListener(this);
        tv_check.setOnClickListener(this);
        tv_regist_agreement.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_code:
                Bundle bundle = new Bundle();
                // Dialog extras: the clear and ok flags, a title, and a message asking users who
                // were recommended by a friend to enter that friend's phone or ID number.
                bundle.putBoolean("clear",true);
                bundle.putBoolean("ok",true);
                bundle.putString("title","提示");
                bundle.putString("message","如果您是经过朋友的推荐加入都保吧，请在此录入他/她的手机号或身份证号，成为他/她的伙伴！");
                openActivity(DialogIncludeActivity.class,bundle);
                break;
            case R.id.tv_icon_security:
                // An empty trimmed phone stops here with a toast, before any thread starts or
                // request is sent.
                if (StringUtil.isEmpty(et_regist_phone.getText().toString().trim())) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (thread != null) {
                    thread.i = 0;
                }
                // The thread is created and started before the request is sent, whatever the
                // request's outcome turns out to be.
                thread = new SecurityThread(tv_icon_security,
                        getResources().getColor(R.color.color_font_green), getResources().getColor(R.color.color_font_gray));
                thread.start();

                ReqCheckCodeBycellphone checkCode = new ReqCheckCodeBycellphone();
                checkCode.setCellphone(et_regist_phone.getText().toString().trim());
                checkCode.setCmd("CheckCode");
                try {
                    // Asks the server to send a code to the trimmed phone number. A false result
                    // is surfaced as a toast with the server's error text, and a failed request
                    // as a toast too.
                    CustomHttp.getInstance(AppConfig.ACCOUNT_URL, this, checkCode)
                            .showMsg(true, DBBRegistActivity.this.getResources().getString(R.string.checkcode), false)
                            .setInterf(new CustomHttp.Callback() {
                                @Override
                                public void onSuccess(String option, Res res) {
                                    if (res.getResult()) {

                                    } else {
                                        Toast.makeText(DBBRegistActivity.this, res.getError(), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(String option, Object object, Throwable ex) {
                                    Toast.makeText(DBBRegistActivity.this, "获取验证码失败，请重试", Toast.LENGTH_SHORT).show();
                                }
                            }).runGet();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                break;
            case R.id.btn_next:
                // Checks run in this order: phone, code, agreement. The first one that fails shows
                // a toast and nothing is opened.
                if (StringUtil.isEmpty(et_regist_phone.getText().toString().trim())) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (StringUtil.isEmpty(et_regist_security_code.getText()
                        .toString().trim())) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (disagree) {
                    Toast.makeText(this, "请阅读用户协议并同意", Toast.LENGTH_SHORT).show();
                } else {
                    if (this instanceof BaseActivity) {
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("phoneNum", et_regist_phone.getText().toString().trim());
                        bundle1.putString("securityCode", et_regist_security_code.getText().toString().trim());
                        bundle1.putString("nickName", et_regist_nickname.getText().toString().trim());
                        // The invitation code is only checked when it is non-empty. Its trimmed
                        // length must be 10, 11, 15 or 18, so a 12-character code gets "邀请码不正确",
                        // and it must also differ from the phone number.
                        if(!StringUtil.isEmpty(et_regist_invitation_code.getText().toString().trim())){
                            if(et_regist_invitation_code.getText().toString().trim().length() != 11
                                    && et_regist_invitation_code.getText().toString().trim().length() !=10 &&
                                    et_regist_invitation_code.getText().toString().trim().length() != 15 &&
                                    et_regist_invitation_code.getText().toString().trim().length() != 18){
                                Toast.makeText(DBBRegistActivity.this, "邀请码不正确", Toast.LENGTH_SHORT).show();
                                // This early return skips the exit call at the end of the method,
                                // so the exit is made here to keep every enter paired with an
                                // exit.
                                NBSEventTraceEngine.onClickEventExit();
                                return;
                            }

                            if(et_regist_phone.getText().toString().trim().equals(et_regist_invitation_code.getText().toString().trim())){
                                Toast.makeText(DBBRegistActivity.this, "邀请码不能与注册账号相同！", Toast.LENGTH_SHORT).show();
                                NBSEventTraceEngine.onClickEventExit();
                                return;
                            }
                        }
                        // An empty invitation code is still put in the bundle, as an empty string.
                        bundle1.putString("invitationCode", et_regist_invitation_code.getText().toString().trim());
                        // RegistStepOneActivity receives phoneNum, securityCode, nickName and
                        // invitationCode, all trimmed.
                        openActivity(RegistStepOneActivity.class, bundle1);
                    }
                }
                break;
            case R.id.iv_check:
                // Flips disagree and swaps the icon to match: the agree icon when disagree is
                // false, the disagree icon when it is true.
                if (disagree) {
                    iv_check.setBackgroundResource(R.drawable.icon_user_protocol_agree);
                    disagree = false;
                } else {
                    iv_check.setBackgroundResource(R.drawable.icon_user_protocol_disagree);
                    disagree = true;
                }
                break;
            case R.id.tv_check:
                // Flips the same state and icon as iv_check, then finishes the activity in both
                // branches.
                if (disagree) {
                    iv_check.setBackgroundResource(R.drawable.icon_user_protocol_agree);
                    disagree = false;
                    finish();

                } else {
                    iv_check.setBackgroundResource(R.drawable.icon_user_protocol_disagree);
                    disagree = true;
                    finish();
                }
                break;
            case R.id.tv_regist_agreement:
                openActivity(UserAgreementActivity.class);
                break;
            // This id is not registered in initEvents; when a click with it arrives, it closes the
            // screen.
            case R.id.fl_back:
                finish();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so RESULT_OK from any request fills the code field from the
        // "code" extra. In that case data must be non-null, or the getStringExtra call throws a
        // NullPointerException.
        switch (resultCode) {
            case RESULT_OK:// 成功后自动填充验证码
                et_regist_security_code.setText(data.getStringExtra("code"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // The tracing agent is notified before the superclass; the remaining lifecycle overrides
        // follow the same order.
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
        // Start and stop are reported by class name, so the monitor can pair this screen's start
        // with its matching stop.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
