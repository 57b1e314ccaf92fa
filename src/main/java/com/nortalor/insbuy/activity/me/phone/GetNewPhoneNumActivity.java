/*
 * Gates the change-phone flow behind the login password. Tapping next compares the typed text with
 * the password held in Constants.PASSWORD, with no network call. A match opens
 * GetPhoneSecurityCodeActivity and finishes this screen. An empty field, an unset stored password
 * or a mismatch each show a toast and keep the user here.
 */
package com.nortalor.insbuy.activity.me.phone;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.telnedex.library.Constants;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 获取新手机号
 *
 */
@NBSInstrumented
public class GetNewPhoneNumActivity extends BaseInsbuyActivity implements TraceFieldInterface {
    private EditText et_login_pwd;

    @Override
    protected void contentView() {
        setContentView(R.layout.layout_me_phone);
    }

    @Override
    protected void initViews() {
        initHead();
        initViewVisible(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
        initViewTitle(R.string.phonenum);
        findViewById(R.id.btn_next).setOnClickListener(this);
        et_login_pwd= (EditText) findViewById(R.id.et_login_pwd);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next:
                // The empty-string test is what rejects a blank field; a field holding only a
                // space is not blank here and goes on to the comparison.
                if(et_login_pwd.getText().toString()==null||"".equals(et_login_pwd.getText().toString())){
                    Toast.makeText(this, "请输入登录密码", Toast.LENGTH_SHORT).show();
                }else{
                    // An unset stored password rejects even a non-empty entry, so this step
                    // depends on Constants.PASSWORD having been filled earlier, for example by
                    // ChangePasswordActivity.
                    if(Constants.PASSWORD==null||"".equals(Constants.PASSWORD)){
                        Toast.makeText(this, "登录密码不正确", Toast.LENGTH_SHORT).show();
                    }else if(et_login_pwd.getText().toString().equals(Constants.PASSWORD)){
                        // Calling finish() right after opening the next screen removes this one
                        // from the back stack, so going back from the code screen skips the
                        // password check.
                        openActivity(GetPhoneSecurityCodeActivity.class);
                        finish();
                    }else{
                        Toast.makeText(this, "登录密码不正确", Toast.LENGTH_SHORT).show();
                    }

                }


                break;
            default:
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
