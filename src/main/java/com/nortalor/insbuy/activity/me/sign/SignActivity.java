/*
 * Edits the user's personal signature. The text box is prefilled from the "signature" extra and
 * sized to a fifth of the screen height; the header's right item saves and a clear icon empties
 * the box. Saving sends a ModiSign request for Constants.ACCOUNT; on a successful reply the text
 * is stored under "sign" in the "account" preferences, handed back to the caller and the screen
 * finishes.
 */
package com.nortalor.insbuy.activity.me.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.Constants;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.mobile.account.request.ReqModiSign;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Description:编辑个性签名
 *
 */
@NBSInstrumented
public class SignActivity extends BaseInsbuyActivity implements TraceFieldInterface {

    /**
     * v_save is the header's right text item, titled by initViewTitle with the save string.
     */
    View v_save, iv_clear;
    EditText tv_nick_name;
    /**
     * Public so the calling screen can read the result extra with the same key.
     */
    public static final String SIGN_TEXT = "sign_text";

    @Override
    protected void contentView() {
        setContentView(R.layout.layout_me_sign);
    }

    @Override
    protected void initViews() {
        initHead();
        initViewVisible(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE);
        initViewTitle(R.string.person_sign, R.string.save);

        v_save = findViewById(R.id.txt_head_right);
        tv_nick_name = (EditText) findViewById(R.id.tv_nick_name);
        ViewGroup.LayoutParams llp = tv_nick_name.getLayoutParams();
        // Height is a fifth of the screen's pixel height, e.g. 1920 px gives 384 px, set before
        // any text goes in.
        llp.height = getResources().getDisplayMetrics().heightPixels / 5;
        tv_nick_name.setLayoutParams(llp);
        iv_clear = findViewById(R.id.iv_clear);

        // A missing or empty extra leaves the box blank; otherwise the cursor is moved to the end
        // of the prefilled text.
        if (null != getIntent().getStringExtra("signature") && !"".equals(getIntent().getStringExtra("signature"))) {
            tv_nick_name.setText(getIntent().getStringExtra("signature"));
            tv_nick_name.setSelection(tv_nick_name.getText().length());
        }
    }

    @Override
    protected void initEvents() {
        v_save.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);

        switch (v.getId()) {
            case R.id.txt_head_right://保存
                ReqModiSign req = new ReqModiSign();
                req.setAccount(Constants.ACCOUNT);
                req.setCmd("ModiSign");
                // The text goes out as typed, untrimmed, and an empty box is sent too, since
                // nothing checks it.
                req.setSing(tv_nick_name.getText().toString());
                try {
                    CustomHttp.getInstance(AppConfig.ACCOUNT_URL, this, req)
                            .showMsg(true, "正在修改个性签名...", false)
                            .setInterf(new CustomHttp.Callback() {
                                @Override
                                public void onSuccess(String url, Res response) {
                                    // On any refusal the screen stays open and a message is shown.
                                    if (response.getResult() && null != response.getPayload()) {
                                        // The text is read from the box when the reply arrives,
                                        // not taken from what was sent.
                                        PreferenceUtil.getInstance(SignActivity.this, "account").setPrefString("sign", tv_nick_name.getText().toString());
                                        // The result is returned with RESULT_CANCELED, not
                                        // RESULT_OK, so callers receive the extra under that code.
                                        Intent intent = new Intent();
                                        intent.putExtra(SIGN_TEXT, tv_nick_name.getText().toString());
                                        // The new signature travels in the SIGN_TEXT extra and is
                                        // also stored under "sign".
                                        setResult(RESULT_CANCELED, intent);
                                        finish();
                                    } else {
                                        Toast.makeText(SignActivity.this, "修改个性签名失败", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(String url, Object params, Throwable err) {
                                    // A transport failure shows the same message as a refusal and
                                    // keeps the screen open.
                                    Toast.makeText(SignActivity.this, "修改个性签名失败", Toast.LENGTH_SHORT).show();
                                }
                            }).runGet();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs right after the request is dispatched, not after the reply, so it happens
                // whether or not saving succeeds and also after a thrown exception.
                hintKbTwo();
                break;
            case R.id.iv_clear://清空
                // Clearing only empties the box; nothing is saved until the save item is tapped.
                tv_nick_name.setText("");
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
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
