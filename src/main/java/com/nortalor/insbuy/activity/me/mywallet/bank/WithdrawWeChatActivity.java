/*
 * Lets the user withdraw part of a wallet balance to a WeChat account. onResume reads the
 * available balance, a type and an openid from the launching Intent, and shows the balance as the
 * amount field's hint. A TextWatcher keeps the typed amount in a plain money format with at most
 * two decimals. Tapping the withdraw button checks the amount against that balance and against
 * zero, then sends a Withdraw request through CustomHttp. The screen closes only when the server
 * reports success with a payload. The NBS lifecycle overrides report start, stop and
 * post-create/resume events to the NetworkBench agent.
 */
package com.nortalor.insbuy.activity.me.mywallet.bank;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.Constants;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.mobile.wallet.request.ReqWithdraw;
import com.telnedex.wallet.api.PayType;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**  
 * 功能性描述：提现到微信
 */
@NBSInstrumented
public class WithdrawWeChatActivity extends BaseInsbuyActivity implements TraceFieldInterface {

    private Button btn_withdraw;
    private EditText ed_chose_money;
    private TextView tv_withdraw_lastNum;
    /**
     * Available balance parsed from the "money" extra; onClick refuses any requested amount above
     * it.
     */
    private Double money;
    /**
     * Read from the "type" extra on each resume.
     */
    private String type;
    /**
     * Copied into the request's type field when a withdrawal is sent.
     */
    private String lxType;
    /**
     * WeChat openid from the Intent, sent as the target of the withdrawal.
     */
    private String openid;


    @Override
    protected void contentView() {
        setContentView(R.layout.layout_chose_mony_car_withdraw);
    }


    @Override
    protected void initViews() {
        super.initHead();
        super.initViewVisible(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        super.initViewTitle(R.string.get_cash);

        btn_withdraw = (Button) findViewById(R.id.btn_withdraw);
        ed_chose_money = (EditText) findViewById(R.id.ed_chose_money);
        tv_withdraw_lastNum = (TextView) findViewById(R.id.tv_withdraw_lastNum);
        // Corrections are made inside onTextChanged; each setText fires this watcher again with
        // the corrected text, which then passes these checks, so the nesting ends after one extra
        // call.
        ed_chose_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // A second dot typed at the end is dropped: in "1.5." the first dot is at
                    // index 1 but the last index is 3, so the text becomes "1.5".
                    if (s.length() - 1 != s.toString().indexOf(".") && ".".equals(s.toString().subSequence(s.length() - 1, s.length()))) {
                        s = s.subSequence(0, s.length() - 1);

                        ed_chose_money.setText(s);

                        ed_chose_money.setSelection(s.length());
                    } else if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        // 最多保留两位小数
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);

                        ed_chose_money.setText(s);

                        ed_chose_money.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." and the cursor moves after it, to index 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;

                    ed_chose_money.setText(s);

                    ed_chose_money.setSelection(2);
                }

                // A leading zero may only be followed by a dot: "05" is reset to "0", while "0.5"
                // passes.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        ed_chose_money.setText(s.subSequence(0, 1));

                        ed_chose_money.setSelection(1);

                        return;
                    }
                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // All extras are re-read on every resume, so the hint and the withdrawal limit follow the
        // Intent's current values.
        money = Double.valueOf(getIntent().getStringExtra("money"));
        lxType = getIntent().getStringExtra("lxType");
        ed_chose_money.setHint("您可提现的金额为 " + money);
        type = getIntent().getStringExtra("type");
        openid = getIntent().getStringExtra("openid");
        // The account name comes from the "name" entry in the "account" preferences, or is empty
        // if that entry is unset.
        tv_withdraw_lastNum.setText("提现到" + PreferenceUtil.getInstance(this, "account").getPrefString
                ("name", "") + "的微信账户");
    }

    @Override
    protected void initEvents() {
        btn_withdraw.setOnClickListener(this);
        txt_head_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Click handling is wrapped in NetworkBench event tracing, and the matching exit call runs
        // after the switch.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txt_head_back:
                this.finish();
                break;
            case R.id.btn_withdraw:
                // An empty field only gets a prompt; any other text is parsed as a double.
                if (!"".equals(ed_chose_money.getText().toString())) {

                    double num1 = Double.valueOf(ed_chose_money.getText().toString());
                    // Example: with a balance of 100, typing 100.5 is refused here, while 100
                    // passes on to the zero check.
                    if (money < num1) {
                        Toast("对不起，您可提现的金额已不足");
                    } else {
                        // This is an exact comparison with 0, so "0", "0." and "0.00" are all
                        // refused.
                        if (num1 != 0) {

                            ReqWithdraw reqWithdraw = new ReqWithdraw();
                            reqWithdraw.setAccount(Constants.ACCOUNT);
                            reqWithdraw.setCmd("Withdraw");
                            reqWithdraw.setAmount(num1);
                            reqWithdraw.setType(lxType);
                            reqWithdraw.setWechat_openid(openid);
                            reqWithdraw.setPayType(PayType.wechart);

                            try {
                                // A blocking "withdrawing" progress message is shown while runGet
                                // sends the request, and the callback decides the outcome.
                                CustomHttp.getInstance(AppConfig.WALLET_URL, this, reqWithdraw).showMsg(true, "正在提现...", false).setInterf(
                                        new CustomHttp.Callback() {

                                            @Override
                                            public void onSuccess(String url, Res response) {
                                                // Success needs both a true result and a non-null
                                                // payload; otherwise the server's error is shown,
                                                // and because of the string concatenation a null
                                                // error appears as "null".
                                                if (response.getResult() == true && response.getPayload() != null) {
                                                    Toast("提现成功，预计在1个自然日到账");
                                                    hintKbTwo();
                                                    finish();
                                                } else {
                                                    Toast(response.getError() + "");
                                                }
                                            }

                                            @Override
                                            public void onFailure(String url,
                                                                  Object request,
                                                                  Throwable error) {
                                                // After a transport failure the withdrawal may or
                                                // may not have gone through, so the message tells
                                                // the user to check the balance instead of reporting
                                                // a clear failure.
                                                Toast("网络异常，提现结果未知，请稍后查看余额");
                                            }
                                        }).runGet();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            Toast("提现的金额必须大于0");
                        }
                    }
                } else {
                    Toast("请输入提现金额");
                }
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // This and the three hooks below report each lifecycle event to the NetworkBench agent
        // before the normal superclass handling.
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
