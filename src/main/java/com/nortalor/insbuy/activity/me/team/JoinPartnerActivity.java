/*
 * Links the account to a superior, identified by a cellphone number that the user either types or
 * scans. The scan goes through CaptureActivity with request code 111, and its "code" extra comes
 * back in onActivityResult. Both paths end in relevanceSuperior, which sends an AddParent request.
 * It closes the screen only when both the gateway reply and the decoded ResAddParent report
 * success.
 */
package com.nortalor.insbuy.activity.me.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.mobile.account.request.ReqAddParent;
import com.telnedex.mobile.account.response.ResAddParent;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.zbar.lib.CaptureActivity;

/**
 * 加入小伙伴
 */
@NBSInstrumented
public class JoinPartnerActivity extends BaseInsbuyActivity implements TraceFieldInterface {

    private EditText et_num;
    private Button btn_join;
    private Button btn_join_other;

    @Override
    protected void contentView() {
        setContentView(R.layout.activity_joinpartner);
    }

    @Override
    protected void initViews() {
        super.initHead();
        // Only the first and fourth header parts are shown; the rest are GONE and take no space.
        super.initViewVisible(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        super.initViewTitle(R.string.title_join);

        et_num = (EditText) findViewById(R.id.et_num);
        btn_join = (Button) findViewById(R.id.btn_join);
        btn_join_other = (Button) findViewById(R.id.btn_join_other);
    }

    @Override
    protected void initEvents() {
        btn_join.setOnClickListener(this);
        btn_join_other.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_join://点击加入
                String str = et_num.getText().toString();
                // The typed number is only checked for emptiness; unlike the scan path, no format
                // check happens before the request.
                if ("".equals(str)) {
                    Toast("请输入小伙伴手机号");
                    break;
                }
                relevanceSuperior(str);
                break;
            case R.id.btn_join_other://扫码加入
                Intent mIntent = new Intent(this, CaptureActivity.class);
                mIntent.putExtra("title", "扫码加入");
                // 111 is the request code, but onActivityResult below does not look at it.
                startActivityForResult(mIntent, 111);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is switched on, so any RESULT_OK from a child started here is handled as
        // a scan.
        switch (resultCode) {
            // Any other result, such as a cancelled scan, is ignored.
            case RESULT_OK:
                // The scanned text is shown in the box even when it fails the check below.
                et_num.setText(data.getStringExtra("code"));
                // The scan must be 11 characters and match the pattern: e.g. 13812345678 passes,
                // 15412345678 fails because 4 is excluded after 15, and 17012345678 fails because
                // 17 is not a listed prefix.
                if (11 == data.getStringExtra("code").length() &&
                        data.getStringExtra("code").matches("^((13[0-9])|(15[^4,\\D])|(18[0,0-9]))\\d{8}$")) {
                    relevanceSuperior(data.getStringExtra("code"));
                } else {
                    Toast("请扫描正确的二维码");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 配置上级关联
     *
     * @param Parent 上级手机号
     */
    private void relevanceSuperior(String Parent) {
        final ReqAddParent req = new ReqAddParent();
        req.setCellphoneParent(Parent);
        req.setCmd("AddParent");
        try {
            CustomHttp.getInstance(AppConfig.ACCOUNT_URL, this, req)
                    .showMsg(true, getResources().getString(R.string.geting), false)
                    .setInterf(new CustomHttp.Callback() {
                        @Override
                        public void onSuccess(String url, Res response) {
                            // The gateway result must be true and a payload present before the
                            // payload is decoded as ResAddParent.
                            if (true == response.getResult() && null != response.getPayload()) {
                                ResAddParent res = JsonUtil.json2entity(response.getPayload().toString(), ResAddParent.class);
                                // When the decoded result is false, nothing is shown and the
                                // screen stays open.
                                if (true == res.getResult()) {
                                    Toast("关联上级成功");
                                    finish();
                                }
                            } else {
                                // A gateway refusal, including a true result with no payload,
                                // shows the gateway's error text.
                                Toast(response.getError());
                            }
                        }

                        @Override
                        public void onFailure(String url, Object params, Throwable err) {
                            // Transport failures show the throwable's message and keep the screen
                            // open for another try.
                            Toast(err.getMessage());
                        }
                    }).runGet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each lifecycle override reports to the NBS trace engine or state monitor before the base
        // method runs.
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
