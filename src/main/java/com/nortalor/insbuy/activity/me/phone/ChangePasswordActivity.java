/*
 * Changes the account password. The confirm button runs a fixed series of checks and, once all
 * pass, sends a ModifyIDCardPwd request with the old and new passwords through CustomHttp. A
 * confirmed success stores the new password in Constants.PASSWORD, which GetNewPhoneNumActivity
 * compares against, and closes the screen. A server rejection shows the server's error text, and a
 * network failure shows a generic toast. The remaining overrides only report lifecycle events to
 * the NBS tracing classes.
 */
package com.nortalor.insbuy.activity.me.phone;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.telnedex.library.Constants;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.StringUtil;
import com.telnedex.mobile.account.request.ReqModifyIDCardPwd;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ChangePasswordActivity  extends BaseInsbuyActivity implements TraceFieldInterface {
    private EditText et_used_pwd;
    private EditText et_new_pwd;
    private EditText et_new_again_pwd;

    @Override
    protected void contentView() {
        setContentView(R.layout.layout_change_password);

    }

    @Override
    protected void initViews() {
        initHead();
        initViewVisible(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE,
                View.INVISIBLE, View.INVISIBLE);
        initViewTitle(R.string.find_back_pwd);
        findViewById(R.id.btn_confirm).setOnClickListener(this);

        et_used_pwd= (EditText) findViewById(R.id.et_used_pwd);
        et_new_pwd= (EditText) findViewById(R.id.et_new_pwd);
        et_new_again_pwd= (EditText) findViewById(R.id.et_new_again_pwd);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Checks stop at the first failure, so only one toast appears. The order is: empty
                // old password, empty new, empty confirmation, new shorter than 6, confirmation
                // shorter than 6, then mismatch. For example, new "abc123" with confirmation
                // "abc124" passes every emptiness and length check and is rejected only at the
                // last step.
                if (StringUtil.isEmpty(et_used_pwd.getText().toString())) {
                    Toast.makeText(this, "请输入旧密码", Toast.LENGTH_SHORT).show();
                } else if (StringUtil.isEmpty(et_new_pwd.getText().toString())) {
                    Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
                } else if (StringUtil.isEmpty(et_new_again_pwd.getText().toString())) {
                    Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
                }else if(et_new_pwd.getText().toString().length()<6){
                    Toast.makeText(this, "新密码不能小于6位", Toast.LENGTH_SHORT).show();
                }else if(et_new_again_pwd.getText().toString().length()<6){
                    Toast.makeText(this, "确认密码不能小于6位", Toast.LENGTH_SHORT).show();
                }else if(!et_new_pwd.getText().toString().equals(et_new_again_pwd.getText().toString())){
                    Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                }else{
                    // Only cmd and the two passwords are filled on this request; unlike the
                    // nickname and cellphone requests, no account is set.
                    ReqModifyIDCardPwd reqModifyIDCardPwd=new ReqModifyIDCardPwd();
                    reqModifyIDCardPwd.setCmd("ModifyIDCardPwd");
                    // Both passwords are trimmed before sending, while the equality check above
                    // compared the raw strings.
                    reqModifyIDCardPwd.setOldPwd(et_used_pwd.getText().toString().trim());
                    reqModifyIDCardPwd.setPwd(et_new_pwd.getText().toString().trim());
                    try {
                        CustomHttp.getInstance(AppConfig.ACCOUNT_URL,this, reqModifyIDCardPwd)
                                .showMsg(true,getResources().getString(R.string.findpwding),false)
                                .setInterf(new CustomHttp.Callback() {
                                    @Override
                                    public void onSuccess(String url, Res response) {
                                        // A false result or a missing payload is treated as a
                                        // rejection, and response.getError() becomes the toast
                                        // text.
                                        if (!response.getResult()||response.getPayload()==null){
                                            Toast.makeText(ChangePasswordActivity.this, response.getError(), Toast.LENGTH_SHORT).show();
                                        }else{
                                            Toast.makeText(ChangePasswordActivity.this,    "修改成功", Toast.LENGTH_SHORT).show();
                                            // Updating the in-memory password keeps
                                            // GetNewPhoneNumActivity's local comparison in step
                                            // with the value just accepted by the server.
                                            Constants.PASSWORD = et_new_pwd.getText().toString().trim();
                                            finish();
                                        }
                                    }
                                    @Override
                                    public void onFailure ( String url,Object request, Throwable ex){
                                        Toast.makeText(ChangePasswordActivity.this, "修改失败，请检查网络", Toast.LENGTH_SHORT).show();
                                    }
                                }).runGet();
                    } catch (Exception e) {
                        // A setup exception is only logged; the user sees no toast and the screen
                        // stays open.
                        e.printStackTrace();
                    }


                }
                break;
            default:
                break;
        }
        // Reached from every branch, matching the enter hook at the top of onClick.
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
