/*
 * Collects a withdrawal amount for one bank card and sends it to the wallet service. onResume
 * reads the card, the available balance ("money") and the type ("lxType") from the intent each
 * time the screen is shown. A TextWatcher keeps the typed amount to a plain number with at most
 * two decimals, and the withdraw button checks it against the balance before sending a
 * ReqWithdraw. Tapping the card row hands the balance and type to ChoseBankCarActivity in select
 * mode and closes this screen; the chooser then starts a fresh WithdrawActivity with the chosen
 * card.
 */
package com.nortalor.insbuy.activity.me.mywallet.bank;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.lidroid.xutils.BitmapUtils;
import com.telnedex.account.api.BankInfo;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.Constants;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.mobile.wallet.request.ReqWithdraw;
import com.telnedex.wallet.api.PayType;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class WithdrawActivity extends BaseInsbuyActivity implements TraceFieldInterface {
    private Button btn_withdraw;
    private EditText ed_chose_money;
    private TextView tv_withdraw_bankName;
    private TextView tv_withdraw_lastNum;
    private ImageView iv_order_status_withdraw;
    /**
     * Available balance parsed from the "money" extra; it caps the amount and is passed back to
     * the chooser as a string.
     */
    private Double money;
    /**
     * Passed through to the chooser unchanged and sent as the request's type.
     */
    private String lxType;
    private String type;
    private BankInfo bankInfo;
    private TableRow tr_bankCar_withdraw;

    @Override
    protected void contentView() {
        setContentView(R.layout.layout_chose_mony_car_bank);

    }

    @Override
    protected void initViews() {
        super.initHead();
        super.initViewVisible(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        super.initViewTitle(R.string.get_cash);
        btn_withdraw = (Button) findViewById(R.id.btn_withdraw);
        ed_chose_money = (EditText) findViewById(R.id.ed_chose_money);
        tv_withdraw_lastNum = (TextView) findViewById(R.id.tv_withdraw_lastNum);
        tv_withdraw_bankName = (TextView) findViewById(R.id.tv_withdraw_bankName);
        iv_order_status_withdraw = (ImageView) findViewById(R.id.iv_order_status_withdraw);
        tr_bankCar_withdraw = (TableRow) findViewById(R.id.tr_bankCar_withdraw);
        ed_chose_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // A second dot typed at the end is dropped: for "1.2." the first dot is at
                    // index 1, not at the end, so the text becomes "1.2".
                    if (s.length() - 1 != s.toString().indexOf(".") && ".".equals(s.toString().subSequence(s.length() - 1, s.length()))) {
                        s = s.subSequence(0, s.length() - 1);
                        ed_chose_money.setText(s);
                        ed_chose_money.setSelection(s.length());
                    } else if ((s.length() - 1) - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        ed_chose_money.setText(s);
                        ed_chose_money.setSelection(s.length());
                    }
                }
                // A lone dot becomes "0.", with the cursor placed after it.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    ed_chose_money.setText(s);
                    ed_chose_money.setSelection(2);
                }

                // A leading zero may only be followed by a dot: "05" becomes "0", while "0.5" is
                // kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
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
        // Read on every resume, so the screen shows whatever extras its current intent carries; it
        // requires a parseable "money" extra and a "bankInfo" extra whose name and account are
        // non-null.
        money = Double.valueOf(getIntent().getStringExtra("money"));
        lxType = getIntent().getStringExtra("lxType");
        ed_chose_money.setHint("您可提现的金额为 " + money);
        type = getIntent().getStringExtra("type");
        bankInfo=(BankInfo)getIntent().getSerializableExtra("bankInfo");
        tv_withdraw_bankName.setText(bankInfo.getBank_name().toString());
        // Same masking as the card list: "6222020012345678" is shown as "尾号5678", while an account
        // of four characters or fewer is shown whole.
        if (bankInfo.getBank_account().length()>4){
            tv_withdraw_lastNum.setText("尾号" + bankInfo.getBank_account().substring(bankInfo.getBank_account().length() - 4, bankInfo.getBank_account().length()));
        }else {
            tv_withdraw_lastNum.setText("尾号" + bankInfo.getBank_account());
        }
        BitmapUtils btm=new BitmapUtils(this);
        // The logo comes from the image server keyed by the bank type number, or falls back to
        // ico_moren when that number is null.
        if (bankInfo.getBankTypeNum()!=null){
            btm.display(iv_order_status_withdraw, String.format(AppConfig.IMAGE_SERVER_URL + "/downloadbank?image_no=%s", bankInfo.getBankTypeNum()));
        }else {
            iv_order_status_withdraw.setImageResource(R.drawable.ico_moren);
        }
    }

    @Override
    protected void initEvents() {
        tr_bankCar_withdraw.setOnClickListener(this);
        btn_withdraw.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tr_bankCar_withdraw:
                Bundle bundle = new Bundle();
                // Starts the chooser in select mode, which is what makes its rows tappable. money
                // and lxType go along so that the next WithdrawActivity gets them back; money+""
                // turns 100.0 into "100.0", which Double.valueOf reads back as 100.0.
                bundle.putBoolean("bank", true);
                bundle.putString("money",money+"");
                bundle.putString("lxType",lxType);
                openActivity(ChoseBankCarActivity.class, bundle);
                // Finishing here pairs with the chooser starting a new WithdrawActivity, so the
                // withdraw screen is replaced rather than stacked.
                finish();
                break;
            case R.id.btn_withdraw:
                if ("".equals(ed_chose_money.getText().toString())) {
                    Toast("请输入提现金额");
                    // Early returns call onClickEventExit themselves, so each onClickEventEnter is
                    // still paired with one exit.
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                } else {
                    // An amount equal to the balance is allowed: with money at 100.0, "100" passes
                    // and "100.01" is rejected.
                    if (money < Double.valueOf(ed_chose_money.getText().toString())) {
                        Toast("对不起，您可提现的金额已不足");
                    } else {
                        double num = Double.valueOf(ed_chose_money.getText().toString());
                        // Zero is caught after the balance check; "0." and "0.00" both parse to
                        // 0.0 and are rejected here.
                        if (num == 0) {
                            Toast("提现的金额必须大于0");
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        } else {
                            // The card's bank name and account number go into the request, with
                            // PayType.bank as the payment type.
                            ReqWithdraw reqWithdraw = new ReqWithdraw();
                            reqWithdraw.setAccount(Constants.ACCOUNT);
                            reqWithdraw.setCmd("Withdraw");
                            reqWithdraw.setAmount(num);
                            reqWithdraw.setType(lxType);
                            reqWithdraw.setBank_name(bankInfo.getBank_name().toString());
                            reqWithdraw.setBankCode(bankInfo.getBank_account());
                            reqWithdraw.setPayType(PayType.bank);
                            try {
                                CustomHttp
                                        .getInstance(AppConfig.WALLET_URL, this, reqWithdraw)
                                        .showMsg(true, "正在提现...", false)
                                        .setInterf(new CustomHttp.Callback() {

                                            @Override
                                            public void onFailure(String request, Object error, Throwable msg) {
                                                // A transport failure does not show whether the
                                                // withdrawal happened, so the message tells the user
                                                // to check the balance later.
                                                Toast("网络异常，提现结果未知，请稍后查看余额");
                                            }

                                            @Override
                                            public void onSuccess(String request, Res res) {
                                                // Only a true result with a payload counts as
                                                // success and closes the screen; anything else shows
                                                // the server's error and leaves the form open.
                                                if (res.getResult() && res.getPayload() != null) {
                                                    Toast("提现成功，预计在1个自然日到账");
                                                    hintKbTwo();
                                                    finish();
                                                }else {
                                                    Toast(res.getError()+"");
                                                }
                                            }
                                        }).runGet();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * These lifecycle overrides report to the monitoring agent before calling super.
     */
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
