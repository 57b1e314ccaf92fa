/*
 * Lets the user edit their nickname. initViews fills the text field from the "name" intent extra.
 * Tapping the header's right-hand view sends a ModiNickname request for Constants.ACCOUNT through
 * CustomHttp. On success the nickname is written to the "account" preferences, handed back to the
 * caller under NICK_NAME, and the screen closes. A rejected or failed request only shows a toast
 * and leaves the screen open. The clear view empties the field, and the lifecycle overrides report
 * to the NBS tracing classes before calling the superclass.
 */
package com.nortalor.insbuy.activity.me.nickname;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.Constants;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.mobile.account.request.ReqModiNickname;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 修改昵称
 *
 */
@NBSInstrumented
public class NickNameActivity extends BaseInsbuyActivity implements TraceFieldInterface {
    /**
     * Extra key under which the saved nickname is returned in the result intent.
     */
    public static final  String NICK_NAME="nick_name";
    EditText tv_nick_name;
    View v_save,iv_clear;


    @Override
    protected void contentView() {
        setContentView(R.layout.dialog_me_nickname);
    }

    @Override
    protected void initViews() {
        initHead();
        initViewVisible(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE);
        initViewTitle(R.string.nickname, R.string.save);
        v_save=findViewById(R.id.txt_head_right);
        v_save.setOnClickListener(this);
        tv_nick_name = (EditText) findViewById(R.id.tv_nick_name);
        iv_clear = findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);
        // Only a non-null, non-empty extra is shown; otherwise the field keeps its layout default.
        // The cursor is then placed after the prefilled text, for example at index 4 for a
        // four-character name.
        if(getIntent().getStringExtra("name")!=null&&!"".equals(getIntent().getStringExtra("name"))){
            tv_nick_name.setText(getIntent().getStringExtra("name"));
            tv_nick_name.setSelection(tv_nick_name.getText().length());
        }

    }

    @Override
    protected void initEvents() {
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txt_head_right:
                 // The field text is sent as typed, untrimmed and without an emptiness check, so
                 // an empty field is submitted too.
                 ReqModiNickname reqnickname = new ReqModiNickname();
                reqnickname.setAccount(Constants.ACCOUNT);
                reqnickname.setCmd("ModiNickname");
                reqnickname.setNickname(tv_nick_name.getText().toString());
                try {
                    CustomHttp.getInstance(AppConfig.ACCOUNT_URL, this, reqnickname).showMsg(true, "正在修改昵称...", false).setInterf(new CustomHttp.Callback() {
                        @Override
                        public void onSuccess(String url, Res response) {
                            // Success needs both a true result and a non-null payload; a true
                            // result with no payload goes to the failure toast.
                            if (response.getResult() && response.getPayload() != null) {

                                PreferenceUtil.getInstance(NickNameActivity.this, "account").setPrefString("nickname", tv_nick_name.getText().toString());
                                Intent returnIntent=new Intent();
                                returnIntent.putExtra(NICK_NAME,tv_nick_name.getText().toString());
                                // The new name travels back with RESULT_CANCELED, so callers must
                                // read the NICK_NAME extra without filtering on RESULT_OK.
                                NickNameActivity.this.setResult(RESULT_CANCELED,returnIntent);
                                NickNameActivity.this.finish();
                            } else {
                                Toast.makeText(NickNameActivity.this, "修改昵称失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                        @Override
                        public void onFailure ( String url,Object request, Throwable ex){
                            Toast.makeText(NickNameActivity.this, "修改昵称失败", Toast.LENGTH_SHORT).show();
                        }
                    }).runGet();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whether or not building or starting the request threw, because that
                // exception is caught just above.
                hintKbTwo();
                break;
            case R.id.iv_clear:
                tv_nick_name.setText("");
                break;
        }
        // Every branch of the switch reaches this exit hook, which pairs it with the enter call at
        // the top.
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
