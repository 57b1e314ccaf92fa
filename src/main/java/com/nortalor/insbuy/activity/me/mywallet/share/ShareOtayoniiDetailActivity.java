/*
 * Shows a paged list of wallet detail entries fetched from the wallet service, filtered by entry
 * type and month through two toggle labels that open a type popup and a date wheel. The list data
 * lives in listinfo, which the detail adapter wraps directly: each request appends a page and
 * calls updata, and the field i holds the next page index for swipe-to-load. A wallet snapshot
 * cached as JSON in preferences drives the header total and the withdrawal dialogs. The withdraw
 * button checks the account's audit status with the account service, then opens the withdraw
 * dialog, the bank-card dialog and finally a withdraw or add-card screen. Before leaving for those
 * screens the code sets GoldenRiceFragment.isGetWallet, so onResume refetches the wallet and
 * rebuilds the views.
 */
package com.nortalor.insbuy.activity.me.mywallet.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fentero.datepicker.DateWheelView;
import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.dialog.DialogIncludeActivity;
import com.nortalor.insbuy.activity.me.certification.CertificationActivity;
import com.nortalor.insbuy.activity.me.mywallet.bank.AddBankCardActivity;
import com.nortalor.insbuy.activity.me.mywallet.bank.WithdrawActivity;
import com.nortalor.insbuy.activity.me.mywallet.bank.WithdrawWeChatActivity;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.fragment.me.mywallet.GoldenRiceFragment;
import com.nortalor.insbuy.util.ActivityUtil;
import com.nortalor.insbuy.util.AnimUtil;
import com.nortalor.insbuy.util.CSwipeRefreshLayout;
import com.nortalor.insbuy.util.DialogUtil;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.Constants;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.DateUtil;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.library.util.StringUtil;
import com.telnedex.mobile.account.request.ReqGetUserBasicInfo;
import com.telnedex.mobile.account.request.ReqListBankno;
import com.telnedex.mobile.account.response.ResGetUserBasicInfo;
import com.telnedex.mobile.account.response.ResListBankno;
import com.telnedex.mobile.wallet.request.ReqGetWallet;
import com.telnedex.mobile.wallet.request.ReqPresentdetail;
import com.telnedex.mobile.wallet.response.ResGetWallet;
import com.telnedex.mobile.wallet.response.ResPresentdetail;
import com.telnedex.wallet.api.PresentdetailInfo;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 金豆明细
 */
@NBSInstrumented
public class ShareOtayoniiDetailActivity extends BaseInsbuyActivity implements CSwipeRefreshLayout.OnRefreshListener, CSwipeRefreshLayout.OnLoadListener, TraceFieldInterface {

    /**
     * Its text is either the placeholder "类型" or one of the STATUS labels, and the label text, not
     * a separate field, is what the reload paths map back to a type code. Its checked state tracks
     * whether the type popup is meant to be open.
     */
    private CheckedTextView ctv_status = null;
    /**
     * Its text is either the placeholder "日期" or the date the wheel produced. Any text other than
     * "日期" is passed to initDate as the month to filter on.
     */
    private CheckedTextView ctv_date = null;
    /**
     * Option labels for the type popup, built by isVip from the cached user flags. StatusAdapter
     * reads its length and items, and each label must match one branch of the label-to-code chains
     * in getMyCarByStatus and ChangeTime to have a code sent.
     */
    public String[] STATUS;

    /**
     * Non-null only while the type popup is showing. The click handler on ctv_status treats null
     * as closed, so dismissStatusPopupWindow must clear it.
     */
    private PopupWindow statusPopupWindow = null;
    /**
     * Holds the dialog returned by DateWheelView.showDateDialog. Like the type popup, null means
     * closed.
     */
    private Dialog datePopupWindow = null;
    private ListView lv_walle_share_detail = null;
    private TextView txt_walle_share_detail = null;
    private Button btn_walle_share_detail = null;
    /**
     * Created over the same listinfo instance, so clearing or appending to listinfo followed by
     * updata is all it takes to change the rows.
     */
    private ShareOtayoniiDetailAdapter adapter = null;

    /**
     * Chosen by withDtawClick (1 for the ll_gendan row, 2 for ll_jiangli, 3 for ll_bigv) and by
     * the two rows of oldgetwithdraw. It is passed on as text under "lxType" to the withdraw
     * screens, and the confirm buttons refuse to continue while it is 0.
     */
    private int lxType = 0;  //类型 1-跟单金豆 2-奖励金豆 3-大V金豆
    /**
     * The withdrawal channel, "bank" or "wechat". Each dialog that asks for it resets it to null
     * first, and null makes the confirm button show "请选择提现方式".
     */
    private String type = null;

    /**
     * The type code sent with each detail request. Null means no type is set on the request, while
     * "" is sent as an empty type.
     */
    private String myStatus;
    private CSwipeRefreshLayout cswiperefreshlayout = null;
    /**
     * The next page index to request. It is reset to 1 together with listinfo.clear() before any
     * fresh load, and initDate increments it only when a page comes back with rows.
     */
    private int i = 1;
    /**
     * Accumulates every loaded page in request order. It is shared by reference with the adapter.
     */
    List<PresentdetailInfo> listinfo = new ArrayList<>();

    /**
     * Parsed from the "walledata" preference each time initViews runs. The header total and both
     * withdraw dialogs read its getWalletInfo() fields.
     */
    private ResGetWallet wallet;//钱包数据
    /**
     * The amount handed to the withdraw screens. It is set before getListBankno is called, because
     * that method's callback reads this field rather than a parameter.
     */
    private String money;

    @Override
    protected void contentView() {
        setContentView(R.layout.layout_me_mywallet_share_otayoniis_detail);
        // Both flags are read here, before initViews, so that isVip has filled STATUS before the
        // type popup can be opened. The defaults "0" and "false" select the short option list.
        filterUserIsVip = PreferenceUtil.getInstance(this, "user").getPrefString("userisvip","0");
        filterBigvFlag = PreferenceUtil.getInstance(this, "user").getPrefString("bigvflag", "false");
        isVip();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set to true by the withdraw paths just before they leave this screen. When the user
        // returns, the wallet is fetched again; getGetWallet stores the new payload and reruns
        // initViews, so the header total and the list reflect the withdrawal.
        if (GoldenRiceFragment.isGetWallet){
            getGetWallet();
        }
    }

    @Override
    protected void initViews() {
        super.initHead();
        super.initViewVisible(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        super.initViewTitle(R.string.push_share_otayonii_detail);

        // The wallet JSON cached under the "walle" preference file. getGetWallet overwrites it
        // with each successful wallet response, and the default is an empty string.
        String walledata = PreferenceUtil.getInstance(this, "walle").getPrefString("walledata", "");
        wallet= JsonUtil.json2entity(walledata,ResGetWallet.class);

        // These copies are refreshed on every initViews run, including the rerun after
        // getGetWallet. getwithDraw reads them to decide whether the ll_bigv row is shown.
        withdrawBigvFlag = PreferenceUtil.getInstance(this, "user").getPrefString("bigvflag", "false");
        withdrawUserIsVip = PreferenceUtil.getInstance(this, "user").getPrefString("userisvip","0");

        // initViews can run more than once, so the listeners and the adapter are set again each
        // time. The new adapter wraps the same listinfo list.
        cswiperefreshlayout = (CSwipeRefreshLayout) findViewById(R.id.cswiperefreshlayout);
        cswiperefreshlayout.setOnRefreshListener(this);
        cswiperefreshlayout.setOnLoadListener(this);
        ctv_status = (CheckedTextView)findViewById(R.id.ctv_status);
        ctv_date = (CheckedTextView)findViewById(R.id.ctv_date);
        lv_walle_share_detail = (ListView) findViewById(R.id.lv_walle_share_detail);
        txt_walle_share_detail = (TextView) findViewById(R.id.txt_walle_share_detail);
        btn_walle_share_detail = (Button) findViewById(R.id.btn_walle_share_detail);
        adapter = new ShareOtayoniiDetailAdapter(this,listinfo);
        lv_walle_share_detail.setAdapter(adapter);

        // The header total depends on which fields are present. When both balance and
        // bal_reward_surplus are set, it adds balance, bal_vip_surplus and bal_reward_surplus.
        // A missing bal_vip_surplus counts as zero in that sum.
        // Example: 10.25 + 1.5 + 2.125 = 13.875, which rounds half-up to 13.88.
        if (wallet.getWalletInfo().getBalance() != null){
            if (wallet.getWalletInfo().getBal_reward_surplus() != null){
                double f = wallet.getWalletInfo().getBalance() + (wallet.getWalletInfo().getBal_vip_surplus() != null ? wallet.getWalletInfo().getBal_vip_surplus() : 0d) + wallet.getWalletInfo().getBal_reward_surplus();
                double detail = new BigDecimal(f).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
                txt_walle_share_detail.setText(""+detail);
            }else {
                // With no reward surplus, only balance is shown. new BigDecimal(double) takes the
                // exact binary value: 7.005 is stored as 7.00499…, so HALF_UP gives 7.00, and
                // doubleValue prints "7.0". Trailing zeros are always dropped in the same way, so
                // 13.80 shows as "13.8".
                double f = wallet.getWalletInfo().getBalance();
                double detail = new BigDecimal(f).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
                txt_walle_share_detail.setText(""+detail);
            }
        }else if (wallet.getWalletInfo().getBal_reward() != null){
            // When balance is missing, bal_reward alone is shown, rounded in the same way. When
            // both are missing, the header falls back to the literal "0".
            double f = wallet.getWalletInfo().getBal_reward();
            double detail = new BigDecimal(f).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
            txt_walle_share_detail.setText(""+detail);
        }else {
            txt_walle_share_detail.setText("0");
        }
        // Paging is reset and the list is emptied before the first request. This matters when
        // getGetWallet reruns initViews: without it, the new first page would be appended to the
        // rows already shown.
        i = 1;
        listinfo.clear();
        updata();
        if (getIntent().getStringExtra("type") != null){
            // An incoming "type" extra preselects the filter. The label is set to the matching
            // STATUS text so that later reloads, which map the label back to a code, keep the same
            // filter. A code outside this chain is still sent but leaves the label at "类型".
            myStatus = getIntent().getStringExtra("type");

            // The initial load is the only call that passes true, so only it shows the progress
            // message. It carries no month filter.
            initDate(1,10,true,"",myStatus);

            if (myStatus.equals("withdrawals")){
                ctv_status.setText("提现");
            }else if (myStatus.equals("owner")){
                ctv_status.setText("个人金豆");
            }else if (myStatus.equals("sharedOne")){
                ctv_status.setText("分享金豆");
            }else if (myStatus.equals("reward")){
                ctv_status.setText("奖励金豆");
            }else if (myStatus.equals("vip")){
                ctv_status.setText("大V金豆");
            }else if (myStatus.equals("correct")){
                ctv_status.setText("批改金豆");
            }

        }else {
            initDate(1,10,true,"",null);
        }

    }

    /**
     * Does nothing until initViews has created the adapter. Otherwise it asks the list view to
     * re-read listinfo through the adapter.
     */
    public void updata(){
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void initEvents() {

        btn_walle_share_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Fresh account info is fetched on every tap instead of trusting cached values,
                // because the audit status decides which of the dialogs below opens.
                ReqGetUserBasicInfo reqGetUserBasicInfo = new ReqGetUserBasicInfo();
                reqGetUserBasicInfo.setAccount(Constants.ACCOUNT);
                reqGetUserBasicInfo.setCmd("GetUserBasicInfo");
                try {
                    CustomHttp.getInstance(AppConfig.ACCOUNT_URL, ShareOtayoniiDetailActivity.this, reqGetUserBasicInfo).showMsg(false, "", false).setInterf(new CustomHttp.Callback() {
                        @Override
                        public void onSuccess(String url, Res response) {
                            if (response.getResult() && response.getPayload() != null) {
                                ResGetUserBasicInfo resGetUserBasicInfo = JsonUtil.obj2entity(response.getPayload(), ResGetUserBasicInfo.class);
                                if (resGetUserBasicInfo.getAccountInfo() != null) {
                                    // The fetched account info is persisted before branching, so
                                    // screens opened from here see the current values.
                                    ActivityUtil.saveUserInfo(ShareOtayoniiDetailActivity.this, resGetUserBasicInfo.getAccountInfo());
                                    String audit = resGetUserBasicInfo.getAccountInfo().getAudit_status();
                                    // A null audit status is treated as never certified.
                                    // Confirming opens the certification screen without any
                                    // account data.
                                    if (audit == null) {
                                        DialogUtil.getInstance(ShareOtayoniiDetailActivity.this, false).showDialog("提示", "您未实名认证,是否现在去认证？", "确认", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                NBSEventTraceEngine.onClickEventEnter(v, this);
                                                openActivity(CertificationActivity.class);
                                                DialogUtil.getInstance(ShareOtayoniiDetailActivity.this).dissMissDialog();
                                                NBSEventTraceEngine.onClickEventExit();
                                            }
                                        }, "取消", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                NBSEventTraceEngine.onClickEventEnter(view, this);
                                                DialogUtil.getInstance(ShareOtayoniiDetailActivity.this).dissMissDialog();
                                                NBSEventTraceEngine.onClickEventExit();
                                            }
                                        }).show();
                                    } else if ("2".equals(audit)) {
                                        if (!isFinishing()) {
                                            getwithDraw();

                                        }
                                    } else if ("1".equals(audit)) {
                                        DialogUtil.getInstance(ShareOtayoniiDetailActivity.this, false).showDialog("提示", "您的实名认证正在审核中，是否查看认证信息", "确认", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                NBSEventTraceEngine.onClickEventEnter(v, this);
                                                ActivityUtil.saveUserInfo(ShareOtayoniiDetailActivity.this, resGetUserBasicInfo.getAccountInfo());
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("AccountInfo", resGetUserBasicInfo.getAccountInfo());
                                                openActivity(CertificationActivity.class, bundle);
                                                DialogUtil.getInstance(ShareOtayoniiDetailActivity.this).dissMissDialog();
                                                NBSEventTraceEngine.onClickEventExit();
                                            }
                                        }, "取消", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                NBSEventTraceEngine.onClickEventEnter(view, this);
                                                DialogUtil.getInstance(ShareOtayoniiDetailActivity.this).dissMissDialog();
                                                NBSEventTraceEngine.onClickEventExit();
                                            }
                                        }).show();
                                    } else if ("0".equals(audit)) {
                                        DialogUtil.getInstance(ShareOtayoniiDetailActivity.this, false).showDialog("提示", "您的实名认证不通过，请重新提交认证", "确认", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                NBSEventTraceEngine.onClickEventEnter(view, this);
                                                ActivityUtil.saveUserInfo(ShareOtayoniiDetailActivity.this, resGetUserBasicInfo.getAccountInfo());
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("AccountInfo", resGetUserBasicInfo.getAccountInfo());
                                                openActivity(CertificationActivity.class, bundle);
                                                DialogUtil.getInstance(ShareOtayoniiDetailActivity.this).dissMissDialog();
                                                NBSEventTraceEngine.onClickEventExit();
                                            }
                                        }, "取消", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                NBSEventTraceEngine.onClickEventEnter(view, this);
                                                DialogUtil.getInstance(ShareOtayoniiDetailActivity.this).dissMissDialog();
                                                NBSEventTraceEngine.onClickEventExit();
                                            }
                                        }).show();
                                    }
                                }
                            } else {
                                // Reached when the result flag is false or the payload is null.
                                // Concatenating with "" turns a null error into the text "null".
                                Toast("" + response.getError());
                            }
                        }

                        @Override
                        public void onFailure(String url, Object request, Throwable ex) {

                        }
                    }).runGet();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        ctv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // The label is toggled first, so isChecked below reflects the state after this
                // tap.
                ctv_status.toggle();
                // Any open date dialog is closed first, so the two pickers are never shown at the
                // same time.
                if(ctv_date.isChecked() && datePopupWindow != null && datePopupWindow.isShowing())
                    dismissDatePopupWindow();
                // The popup opens only when the label became checked and no popup is held. Every
                // other case goes through dismissStatusPopupWindow, which also unchecks the label,
                // so the next tap opens the popup again.
                if(ctv_status.isChecked() && statusPopupWindow == null){
                    showStatusPopupWindow(ShareOtayoniiDetailActivity.this);
                }else{
                    dismissStatusPopupWindow();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        ctv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                ctv_date.toggle();
                if(ctv_status.isChecked() && statusPopupWindow != null && statusPopupWindow.isShowing())
                    dismissStatusPopupWindow();
                // Mirrors the status handler: a tap opens the date wheel only when none is held,
                // and otherwise closes it and unchecks the label.
                if(ctv_date.isChecked() && datePopupWindow == null){
                    showDatePopupWindow(ShareOtayoniiDetailActivity.this);
                }else{
                    dismissDatePopupWindow();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * indext is the 1-based page number and size is the page length; every caller uses 10. showProgress
     * only chooses whether the "正在获取明细..." progress message is shown, and only the first load
     * passes true. date "" means no month filter. Otherwise the string is turned into that month's
     * start and end. A null myStatus leaves the type unset, while "" (全部) is sent as an empty
     * type.
     */
    private void initDate(int indext, int size, Boolean showProgress, String date,String myStatus){

        ReqPresentdetail reqPresentdetail = new ReqPresentdetail();
        reqPresentdetail.setCmd("Presentdetail");
        reqPresentdetail.setIndex(indext);
        // A non-empty date is handed to DateUtil twice to obtain the bounds of that month. A null
        // date would make equals return false and reach those calls too.
        if (!("").equals(date)) {
            reqPresentdetail.setEndDate(DateUtil.getToMonthEnd(date));
            reqPresentdetail.setStartDate(DateUtil.getToMonthStart(date));
        }
        if (myStatus != null) {
            reqPresentdetail.setType(myStatus);
        }
        reqPresentdetail.setSize(size);
        // The two branches differ beyond the progress message. In this one, only a successful
        // response clears the swipe refresh and load indicators. The silent branch below also
        // clears them on an error result and on failure, because pull-to-refresh and load-more
        // depend on those flags being reset.
        if (showProgress){
            try {
                CustomHttp.getInstance(AppConfig.WALLET_URL, ShareOtayoniiDetailActivity.this, reqPresentdetail).showMsg(true,"正在获取明细...", false).setInterf(new CustomHttp.Callback() {
                    @Override
                    public void onSuccess(String url, Res response) {
                        if (response.getResult() && response.getPayload() != null) {

                            ResPresentdetail resPresentdetail = JsonUtil.json2entity(response.getPayload().toString(), ResPresentdetail.class);
                            List<PresentdetailInfo> list = resPresentdetail.getPresentdetailInfos();
                            if (list != null && list.size() > 0) {
                                // The page counter advances only when rows arrive. An empty page
                                // leaves i unchanged, so the next load-more asks for the same
                                // index again. Example: after pages 1 and 2 return rows, i is 3.
                                i++;
                                listinfo.addAll(list);
                                updata();
                            } else {
                                updata();
                            }
                            cswiperefreshlayout.setRefreshing(false);
                            cswiperefreshlayout.setLoading(false);
                        } else {
                            if (response.getError() != null){
                                Toast(response.getError());
                            }else {
                                // With no error text, an empty message is still shown.
                                Toast("");
                            }
                        }
                    }


                    @Override
                    public void onFailure(String url, Object request, Throwable ex) {
                    }
                }).runGet();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            try {
                CustomHttp.getInstance(AppConfig.WALLET_URL, ShareOtayoniiDetailActivity.this, reqPresentdetail).showMsg(false,"", false).setInterf(new CustomHttp.Callback() {
                    @Override
                    public void onSuccess(String url, Res response) {
                        // Same handling as the progress branch. This is the path used by refresh,
                        // load-more and every filter change.
                        if (response.getResult() && response.getPayload() != null) {

                            ResPresentdetail resPresentdetail = JsonUtil.json2entity(response.getPayload().toString(), ResPresentdetail.class);
                            List<PresentdetailInfo> list = resPresentdetail.getPresentdetailInfos();
                            if (list != null && list.size() > 0) {
                                i++;
                                listinfo.addAll(list);
                                updata();
                            } else {
                                updata();
                            }
                            cswiperefreshlayout.setRefreshing(false);
                            cswiperefreshlayout.setLoading(false);
                        } else {
                            cswiperefreshlayout.setRefreshing(false);
                            cswiperefreshlayout.setLoading(false);
                            if (response.getError() != null){
                                Toast(response.getError());
                            }else {
                                Toast("");
                            }
                        }
                    }


                    @Override
                    public void onFailure(String url, Object request, Throwable ex) {
                        // Only the indicators are reset on failure, and no message is shown. Rows
                        // already loaded stay in place.
                        cswiperefreshlayout.setRefreshing(false);
                        cswiperefreshlayout.setLoading(false);
                    }
                }).runGet();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示类型弹出框
     */
    private void showStatusPopupWindow(Activity mActivity){
        // A new popup and a new StatusAdapter are built on each open, so the options reflect the
        // current STATUS and the currently selected label.
        View view = mActivity.getLayoutInflater().inflate(R.layout.popupwindow_status, null);
        // The popup fills the window below the anchor, and the colour drawable set next gives it
        // its background.
        statusPopupWindow = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        ListView lv_status = (ListView) view.findViewById(R.id.lv_status);
        lv_status.setAdapter(new StatusAdapter(mActivity));
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.color_layout_background));
        statusPopupWindow.setBackgroundDrawable(dw);
        statusPopupWindow.showAsDropDown(ctv_status);
    }

    //显示时间弹出框
    private void showDatePopupWindow(Activity mActivity){
        Date date;
        // The placeholder "日期" and any text without a dash start the wheel at the current time.
        // Otherwise the label is parsed with the pattern "yyyy-MM-dd".
        if (StringUtil.isEmpty(ctv_date.getText().toString()) || !ctv_date.getText().toString().contains("-")) {
            date = Calendar.getInstance().getTime();
        }else {
            date = DateUtil.string2Date(ctv_date.getText().toString(), "yyyy-MM-dd");
        }
        // The selectable range runs from five years before now to twelve months after now, both
        // computed from the device clock when the wheel opens.
        Calendar maxCal = Calendar.getInstance();
        maxCal.add(Calendar.MONTH, 12);
        Calendar minCal = Calendar.getInstance();
        minCal.add(Calendar.YEAR, -5);
        DateWheelView dateWheel = new DateWheelView(this, minCal, maxCal);
        dateWheel.setVisibility(View.VISIBLE);
        // The returned dialog is kept, so dismissDatePopupWindow can close it. ChangeTime later
        // reads ctv_date's text as the chosen date.
        datePopupWindow =  dateWheel.showDateDialog(ctv_date, date);
        dateWheel.setClick(new ChangeTime());
    }

    private String filterBigvFlag;
    private String filterUserIsVip;
    /**
     * When bigvflag is "true" and userisvip is "1", there are seven options, including "大V金豆".
     * When bigvflag is "true" with any other userisvip, or when bigvflag is "false", there are
     * six. Any other bigvflag value leaves STATUS unchanged.
     */
    private void isVip() {
        if (filterBigvFlag.equals("true")) {
            if (filterUserIsVip.equals("1")) {
                STATUS = new String[]{"全部", "提现", "个人金豆", "分享金豆", "奖励金豆", "大V金豆", "批改金豆"};
            } else {
                STATUS = new String[]{"全部", "提现", "个人金豆", "分享金豆", "奖励金豆", "批改金豆"};
            }
        } else if (filterBigvFlag.equals("false")) {
            STATUS = new String[]{"全部", "提现", "个人金豆", "分享金豆", "奖励金豆","批改金豆"};
        }
    }

    /**
     * Dropping the reference is what lets the next tap on ctv_status open a fresh popup.
     * Unchecking the label keeps its state in step with the popup.
     */
    private void dismissStatusPopupWindow(){
        if(statusPopupWindow != null){
            statusPopupWindow.dismiss();
            statusPopupWindow = null;
        }
        ctv_status.setChecked(false);
    }

    /**
     * 关闭时间弹出框
     */
    private void dismissDatePopupWindow(){
        if(datePopupWindow != null){
            datePopupWindow.dismiss();
            datePopupWindow = null;
        }
        ctv_date.setChecked(false);
    }

    /**
     * Restarts from page 1 with the filters the labels show. The type code comes from ctv_status's
     * text and not from the argument. "全部" maps to "" so the request carries an empty type. The
     * placeholder "类型" keeps whatever myStatus already held, such as an intent value or null. A
     * date label other than "日期" becomes the month filter.
     */
    public void getMyCarByStatus(String status){
        i = 1;
        listinfo.clear();
        updata();
        if (!"类型".equals(ctv_status.getText().toString())){
            if (ctv_status.getText().toString().equals("全部")){
                myStatus = "";
            }else if (ctv_status.getText().toString().equals("提现")){
                myStatus = "withdrawals";
            }else if (ctv_status.getText().toString().equals("个人金豆")){
                myStatus = "owner";
            }else if (ctv_status.getText().toString().equals("分享金豆")){
                myStatus = "sharedOne";
            }else if (ctv_status.getText().toString().equals("奖励金豆")){
                myStatus = "reward";
            }else if (ctv_status.getText().toString().equals("大V金豆")){
                myStatus = "vip";
            }else if (ctv_status.getText().toString().equals("批改金豆")){
                myStatus = "correct";
            }
            if (!ctv_date.getText().toString().equals("日期")){
                initDate(1,10,false,ctv_date.getText().toString(),myStatus);
            }else {
                initDate(1,10,false,"",myStatus);
            }
        }else {
            if (!ctv_date.getText().toString().equals("日期")){
                initDate(1,10,false,ctv_date.getText().toString(),myStatus);
            }else {
                initDate(1,10,false,"",myStatus);
            }
        }
    }

    private String withdrawBigvFlag;
    private String withdrawUserIsVip;
    /**
     * Builds a bottom-sheet payment dialog with two balance pools (left sets lxType 1, right sets
     * lxType 2) and a bank-card row that sets type to "bank". Confirming needs both choices.
     * lxType 1 continues only with "bank". lxType 2 accepts "bank", or "wechat" when a WeChat
     * openid is stored.
     */
    private void oldgetwithdraw() {
        lxType = 0;
        type = null;
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        final View views = getLayoutInflater().inflate(R.layout.dialog_me_wallet_payment, null);
        // The dialog window is stretched to the full screen width and pinned to the bottom. Then
        // the content view is attached and animated in through AnimUtil.
        WindowManager.LayoutParams l = dialog.getWindow().getAttributes();
        l.width = getResources().getDisplayMetrics().widthPixels;
        l.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(l);
        dialog.setContentView(views);
        AnimUtil.translationYAnim(views, 300, 3.0f * getResources().getDimension(R.dimen.dimension_40), 0f);
        final LinearLayout ll_bank_card = (LinearLayout) views.findViewById(R.id.ll_bank_card);
        final LinearLayout ll_wechat = (LinearLayout) views.findViewById(R.id.ll_wechat);
        final LinearLayout ll_walle_payment_left = (LinearLayout) views.findViewById(R.id.ll_walle_payment_left);
        final LinearLayout ll_walle_payment_right = (LinearLayout) views.findViewById(R.id.ll_walle_payment_right);

        final TextView txt_walle_payment_left_usable = (TextView) views.findViewById(R.id.txt_walle_payment_left_usable);
        if (wallet.getWalletInfo().getBalance() != null) {
            txt_walle_payment_left_usable.setText(""+wallet.getWalletInfo().getBalance());
        }else {
            txt_walle_payment_left_usable.setText("0");
        }

        final TextView txt_walle_payment_left_rental = (TextView) views.findViewById(R.id.txt_walle_payment_left_rental);
        // The left total is bal_shared plus bal_self, rounded HALF_UP to two places. Example:
        // 3.333 + 1.1 = 4.433, shown as 4.43. With only bal_shared set, it is shown unrounded.
        // With bal_shared missing, bal_self is printed as-is, which reads "null" when it is
        // missing too.
        if (wallet.getWalletInfo().getBal_shared() != null) {
            if (wallet.getWalletInfo().getBal_self() != null) {
                txt_walle_payment_left_rental.setText(""+new BigDecimal(wallet.getWalletInfo().getBal_shared() + wallet.getWalletInfo().getBal_self()).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue());
            }else {
                txt_walle_payment_left_rental.setText(""+wallet.getWalletInfo().getBal_shared());
            }
        }else {
            txt_walle_payment_left_rental.setText(""+wallet.getWalletInfo().getBal_self());
        }

        final TextView txt_walle_payment_right_usable = (TextView) views.findViewById(R.id.txt_walle_payment_right_usable);
        // The right usable amount is bal_reward_surplus, but the guard tests bal_reward. A present
        // bal_reward with a missing surplus therefore prints "null".
        if (wallet.getWalletInfo().getBal_reward() != null) {
            txt_walle_payment_right_usable.setText(""+wallet.getWalletInfo().getBal_reward_surplus());
        }else {
            txt_walle_payment_right_usable.setText("0");
        }

        final TextView txt_walle_payment_right_rental = (TextView) views.findViewById(R.id.txt_walle_payment_right_rental);
        if (wallet.getWalletInfo().getBal_reward() != null) {
            txt_walle_payment_right_rental.setText(""+wallet.getWalletInfo().getBal_reward());
        }else {
            txt_walle_payment_right_rental.setText("0");
        }

        final ImageView img_walle_left = (ImageView) views.findViewById(R.id.img_walle_left);
        final ImageView img_walle_right = (ImageView) views.findViewById(R.id.img_walle_right);

        Button btn_withdraw_ok = (Button) views.findViewById(R.id.btn_withdraw_ok);
        final ImageView img_walle_wechat_yinhang = (ImageView) views.findViewById(R.id.img_walle_wechat_yinhang);
        final ImageView img_walle_wechat_weixin = (ImageView) views.findViewById(R.id.img_walle_wechat_weixin);

        ll_walle_payment_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Choosing a pool hides the WeChat row and swaps the two check images, so exactly
                // one pool shows as selected.
                lxType = 1;
                ll_wechat.setVisibility(View.INVISIBLE);
                img_walle_left.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.btn_check_s));
                img_walle_right.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.btn_check));
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        ll_walle_payment_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                lxType = 2;
                ll_wechat.setVisibility(View.INVISIBLE);
                img_walle_left.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.btn_check));
                img_walle_right.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.btn_check_s));
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        ll_bank_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                type = "bank";
                img_walle_wechat_yinhang.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.btn_yinhangkazhifu_s));
                img_walle_wechat_weixin.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.btn_weixinzhifu));
                NBSEventTraceEngine.onClickEventExit();
            }
        });


        // The checks run in order: a channel must be chosen, then a pool, then the channel must
        // suit the pool. Each accepted path sets money from the pool's usable text, sets
        // isGetWallet so the wallet reloads on return, and closes the dialog.
        btn_withdraw_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (type != null) {
                    if (lxType == 1) {
                        if ("bank".equals(type)) {
                            money = txt_walle_payment_left_usable.getText().toString();
                            GoldenRiceFragment.isGetWallet = true;
                            getListBankno(lxType, type);
                            dialog.dismiss();
                        }
                    } else if (lxType == 2) {
                        if ("bank".equals(type)) {
                            money = txt_walle_payment_right_usable.getText().toString();
                            GoldenRiceFragment.isGetWallet = true;
                            getListBankno(lxType, type);
                            dialog.dismiss();
                        } else if ("wechat".equals(type)) {
                            // The WeChat path needs an openid in the "account" preferences. When
                            // it is empty, the dialog closes with a prompt to bind WeChat, and no
                            // screen opens.
                            String openid = PreferenceUtil.getInstance(ShareOtayoniiDetailActivity.this, "account").getPrefString("wechat_openid", "");
                            if ("".equals(openid)) {
                                Toast("请先绑定微信号");
                                dialog.dismiss();
                                NBSEventTraceEngine.onClickEventExit();
                                return;
                            }
                            GoldenRiceFragment.isGetWallet = true;
                            money = txt_walle_payment_right_usable.getText().toString();
                            Bundle bundle = new Bundle();
                            bundle.putString("type", type);
                            bundle.putString("money", money);
                            bundle.putString("lxType", "" + lxType);
                            bundle.putString("openid", openid);
                            openActivity(WithdrawWeChatActivity.class, bundle);
                            dialog.dismiss();
                        } else {
                            Toast.makeText(ShareOtayoniiDetailActivity.this, "请选择提现方式", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ShareOtayoniiDetailActivity.this, "请选择金豆类型", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ShareOtayoniiDetailActivity.this, "请选择提现方式", Toast.LENGTH_SHORT).show();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public void onLoad() {
        // Requests page i using the current date label as the month filter. The type always comes
        // from myStatus, whatever ctv_status shows, so it stays as the last filter change or the
        // intent set it.
        if ("日期".equals(ctv_date.getText().toString())) {
            if ("类型".equals(ctv_status.getText().toString())) {
                initDate(i, 10, false, "", myStatus);
            } else {
                initDate(i, 10, false, "", myStatus);
            }
        } else {
            if ("类型".equals(ctv_status.getText().toString())) {
                initDate(i, 10, false, ctv_date.getText().toString(), myStatus);
            } else {
                initDate(i, 10, false, ctv_date.getText().toString(), myStatus);
            }
        }
    }

    @Override
    public void onRefresh() {
        // A full reload: paging is reset and the rows are cleared and redrawn as empty before page
        // 1 is requested with the same filters that load-more uses.
        i = 1;
        listinfo.clear();
        updata();
        if ("日期".equals(ctv_date.getText().toString())) {
            if ("类型".equals(ctv_status.getText().toString())) {
                initDate(1, 10, false, "", myStatus);
            } else {
                initDate(1, 10, false, "", myStatus);
            }
        } else {
            if ("类型".equals(ctv_status.getText().toString())) {
                initDate(1, 10, false, ctv_date.getText().toString(), myStatus);
            } else {
                initDate(1, 10, false, ctv_date.getText().toString(), myStatus);
            }
        }
    }

    /**
     * Looks up the user's bank cards with a progress message. When any card exists,
     * WithdrawActivity opens with the first card, the type, lxType and the money field. An empty
     * list opens AddBankCardActivity with "isfalog" set to true.
     */
    private void getListBankno(final int lxType, final String type) {
        ReqListBankno reqListBankno = new ReqListBankno();
        reqListBankno.setAccount(Constants.ACCOUNT);
        reqListBankno.setCmd("ListBankno");
        try {
            CustomHttp.getInstance(AppConfig.ACCOUNT_URL, ShareOtayoniiDetailActivity.this, reqListBankno).showMsg(true, "正在获取银行卡...", false).setInterf(new CustomHttp.Callback() {
                @Override
                public void onSuccess(String url, Res response) {
                    if (response.getResult() && response.getPayload() != null) {
                        ResListBankno resListBankno = JsonUtil.json2entity(response.getPayload().toString(), ResListBankno.class);
                        if (resListBankno.getbInfos().size() > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("type", type);
                            bundle.putString("money", money);
                            bundle.putString("lxType", "" + lxType);
                            bundle.putSerializable("bankInfo", resListBankno.getbInfos().get(0));
                            openActivity(WithdrawActivity.class, bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isfalog", true);
                            openActivity(AddBankCardActivity.class, bundle);
                        }
                    } else {
                        Toast("" + response.getError());
                    }
                }


                @Override
                public void onFailure(String url, Object request, Throwable ex) {
                    // Unlike the other requests here, a failure getting the cards is reported to
                    // the user.
                    Toast("获取银行卡失败");
                }
            }).runGet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reloads the wallet from the service. On success, the raw payload is written to the "walle"
     * preference and initViews is rerun, which parses it back into the wallet field and resets the
     * list. The parsed local copy is not what the views use.
     */
    private void getGetWallet(){
        ReqGetWallet reqgetwallet = new ReqGetWallet();
        reqgetwallet.setCmd("GetWallet");
        reqgetwallet.setAccount(Constants.ACCOUNT);
        try {
            CustomHttp.getInstance(AppConfig.WALLET_URL, ShareOtayoniiDetailActivity.this, reqgetwallet).showMsg(true, "正在加载数据...", false).setInterf(new CustomHttp.Callback() {
                @Override
                public void onSuccess(String url, Res response) {
                    // A null response gets its own message, separate from an unsuccessful result.
                    if(response == null){
                        Toast.makeText(ShareOtayoniiDetailActivity.this,"钱包服务异常!",Toast.LENGTH_SHORT).show();
                    }else {
                        if (response.getResult() && response.getPayload() != null) {
                            ResGetWallet wallet = JsonUtil.json2entity(response.getPayload().toString(), ResGetWallet.class);

                            PreferenceUtil.getInstance(ShareOtayoniiDetailActivity.this,"walle").setPrefString("walledata",response.getPayload().toString());
                            initViews();
                        } else {
                            Toast.makeText(ShareOtayoniiDetailActivity.this,"获取钱包数据失败!",Toast.LENGTH_SHORT).show();
                        }
                    }
                }


                @Override
                public void onFailure(String url, Object request, Throwable ex) {
                }
            }).runGet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A variant of the audit check that reads the status from the "account" preference key "audit"
     * instead of asking the service. "2" continues straight to the bank lookup with the current
     * lxType and type. The other statuses show prompts whose cancel buttons also close dialog1.
     */
    private void getBankDetail(final AlertDialog dialog1){
        String audit = PreferenceUtil.getInstance(ShareOtayoniiDetailActivity.this, "account").getPrefString("audit", null);
        if (audit == null) {
            DialogUtil.getInstance(ShareOtayoniiDetailActivity.this, false).showDialog("提示", "您未实名认证,是否现在去认证？", "确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    openActivity(CertificationActivity.class);
                    DialogUtil.getInstance(ShareOtayoniiDetailActivity.this).dissMissDialog();
                    NBSEventTraceEngine.onClickEventExit();
                }
            }, "取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    DialogUtil.getInstance(ShareOtayoniiDetailActivity.this).dissMissDialog();
                    dialog1.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            }).show();
        } else if ("0".equals(audit)) {
            DialogUtil.getInstance(ShareOtayoniiDetailActivity.this, false).showDialog("提示", "您的实名认证不通过，请重新提交认证", "确认", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    openActivity(CertificationActivity.class);
                    DialogUtil.getInstance(ShareOtayoniiDetailActivity.this).dissMissDialog();
                    NBSEventTraceEngine.onClickEventExit();
                }
            }, "取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    DialogUtil.getInstance(ShareOtayoniiDetailActivity.this).dissMissDialog();
                    dialog1.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            }).show();
        } else if ("1".equals(audit)) {
            DialogUtil.getInstance(ShareOtayoniiDetailActivity.this, false).showDialog("提示", "您的实名认证正在审核中，请等待认证通过", "确认", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    DialogUtil.getInstance(ShareOtayoniiDetailActivity.this).dissMissDialog();
                    dialog1.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            }, null, null).show();
        } else if ("2".equals(audit)) {
            GoldenRiceFragment.isGetWallet = true;
            getListBankno(lxType, type);
            dialog1.dismiss();
        }
    }

    /**
     * dialog
     */
    TextView bigv_use;
    /**
     * These views are kept as fields because withDtawClick reads the usable amounts from them
     * after getwithDraw has returned.
     */
    TextView jiangli_use;
    TextView gendan_use;
    public LinearLayout ll_gendan;
    LinearLayout ll_jiangli;
    LinearLayout ll_bigv;
    /**
     * Dismissed by withDtawClick as soon as a row is chosen.
     */
    AlertDialog withDrawDialog;
    /**
     * Opens the first withdraw dialog. It shows three pools, each with a total and a usable
     * amount, and a tap on a row hands the usable amount to withDtawClick. lxType and type are
     * cleared first, so no choice from an earlier dialog carries over.
     */
    private void getwithDraw() {
        lxType = 0;
        type = null;
        if (!isFinishing()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            withDrawDialog = builder.create();
            withDrawDialog.setCanceledOnTouchOutside(true);
            withDrawDialog.show();
            final View views = getLayoutInflater().inflate(R.layout.dialog_me_wallet_withdraw, null);
            WindowManager.LayoutParams l = withDrawDialog.getWindow().getAttributes();
            l.width = getResources().getDisplayMetrics().widthPixels;
            l.gravity = Gravity.BOTTOM;
            withDrawDialog.getWindow().setAttributes(l);
            withDrawDialog.setContentView(views);
            AnimUtil.translationYAnim(views, 300, 3.0f * getResources().getDimension(R.dimen.dimension_40), 0f);

            ll_gendan = (LinearLayout) views.findViewById(R.id.ll_gendan);
            ll_jiangli = (LinearLayout) views.findViewById(R.id.ll_jiangli);
            ll_bigv = (LinearLayout) views.findViewById(R.id.ll_bigv);
            // The ll_bigv row is shown only when bigvflag is "true" and userisvip is "1", the same
            // rule isVip uses for the filter options.
            if (withdrawBigvFlag.equals("true")) {
                if (withdrawUserIsVip.equals("1")) {
                    ll_bigv.setVisibility(View.VISIBLE);
                } else {
                    ll_bigv.setVisibility(View.GONE);
                }
            } else if (withdrawBigvFlag.equals("false")) {
                ll_bigv.setVisibility(View.GONE);
            }
            ll_gendan.setOnClickListener(new withDtawClick());
            ll_jiangli.setOnClickListener(new withDtawClick());
            ll_bigv.setOnClickListener(new withDtawClick());

            final TextView gendan_all = (TextView) views.findViewById(R.id.gendan_all);
            gendan_use = (TextView) views.findViewById(R.id.gendan_use);
            // Same total as the left pool in oldgetwithdraw: bal_shared plus bal_self, rounded
            // HALF_UP to two places.
            if (wallet.getWalletInfo().getBal_shared() != null) {
                if (wallet.getWalletInfo().getBal_self() != null) {
                    gendan_all.setText(""+new BigDecimal(wallet.getWalletInfo().getBal_shared() + wallet.getWalletInfo().getBal_self()).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue());
                }else {
                    gendan_all.setText(""+wallet.getWalletInfo().getBal_shared());
                }
            }else {
                gendan_all.setText(""+wallet.getWalletInfo().getBal_self());
            }

            if (wallet.getWalletInfo().getBalance() != null) {
                gendan_use.setText(""+wallet.getWalletInfo().getBalance());
            }else {
                gendan_use.setText("0");
            }


            final TextView jiangli_all = (TextView) views.findViewById(R.id.jiangli_all);
            jiangli_use = (TextView) views.findViewById(R.id.jiangli_use);
            // Missing parts add nothing. The pattern always prints two decimals and at least one
            // integer digit, using DecimalFormat's default HALF_EVEN rounding. Example: 1.5 + 2 +
            // 0.125 = 3.625, shown as "3.62". An empty wallet shows "0.00".
            Double totalGold = 0d;
            if (wallet.getWalletInfo().getBal_reward() != null){
                totalGold = totalGold + wallet.getWalletInfo().getBal_reward();
            }
            if (wallet.getWalletInfo().getBal_shared() != null){
                totalGold = totalGold + wallet.getWalletInfo().getBal_shared();
            }
            if (wallet.getWalletInfo().getBal_self() != null){
                totalGold = totalGold + wallet.getWalletInfo().getBal_self();
            }
            DecimalFormat df = new DecimalFormat("######0.00");
            String totalGoldValue = df.format(totalGold);
            jiangli_all.setText(""+totalGoldValue);

            // Usable reward is balance plus bal_reward_surplus, and the surplus is added only when
            // bal_reward is present. Example: 10 + 2.5 gives "12.50".
            Double totoaUsegold = 0d;
            if (wallet.getWalletInfo().getBalance() != null){
                totoaUsegold = totoaUsegold + wallet.getWalletInfo().getBalance();
            }
            if (wallet.getWalletInfo().getBal_reward() != null){
                totoaUsegold = totoaUsegold + wallet.getWalletInfo().getBal_reward_surplus();
            }
            DecimalFormat df2 = new DecimalFormat("######0.00");
            String totoaUsegoldValue = df2.format(totoaUsegold);
            jiangli_use.setText(""+totoaUsegoldValue);

            final TextView bigv_all = (TextView) views.findViewById(R.id.bigv_all);
            bigv_use = (TextView) views.findViewById(R.id.bigv_use);
            // The big-V total and usable amount come straight from bal_vip and bal_vip_surplus,
            // with "0" when either is missing.
            if (wallet.getWalletInfo().getBal_vip() != null) {
                bigv_all.setText(""+wallet.getWalletInfo().getBal_vip());
            }else{
                bigv_all.setText("0");
            }
            if (wallet.getWalletInfo().getBal_vip_surplus() != null){
                bigv_use.setText(""+wallet.getWalletInfo().getBal_vip_surplus());
            }else {
                bigv_use.setText("0");
            }
        }
    }

    /**
     * Handles a tap on one of the three pool rows. lxType is set before isMoneyMoreThanZero runs
     * because the bank dialog it may open reads lxType on confirm and never resets it. The
     * withdraw dialog is closed in every case, including when a zero amount shows the notice
     * instead.
     */
    class withDtawClick implements View.OnClickListener {
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            switch (view.getId()) {
                case R.id.ll_gendan:
                    lxType = 1;
                    toBankMoney = gendan_use.getText().toString();
                    isMoneyMoreThanZero(toBankMoney);
                    withDrawDialog.dismiss();
                    break;

                case R.id.ll_jiangli://奖励金提现
                    lxType = 2;
                    toBankMoney = jiangli_use.getText().toString();
                    isMoneyMoreThanZero(toBankMoney);
                    withDrawDialog.dismiss();
                    break;

                case R.id.ll_bigv://大V金豆提现
                    lxType = 3;
                    toBankMoney = bigv_use.getText().toString();
                    isMoneyMoreThanZero(toBankMoney);
                    withDrawDialog.dismiss();
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * 到银行卡
     */
    String toBankMoney = "";
    AlertDialog toBankDialog;
    /**
     * Second step of the withdrawal: a half-height bottom dialog in which the bank row sets type
     * to "bank". Confirming routes on lxType (1, 3 or 2) and, for bank withdrawals, looks up the
     * cards through getListBankno.
     */
    private void withDrawToBank() {
        type = null;
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        toBankDialog = builder.create();
        toBankDialog.setCanceledOnTouchOutside(true);
        toBankDialog.show();
        final View views = getLayoutInflater().inflate(R.layout.dialog_me_wallet_withdraw_tobank, null);
        WindowManager.LayoutParams l = toBankDialog.getWindow().getAttributes();
        l.width = getResources().getDisplayMetrics().widthPixels;
        l.height = getResources().getDisplayMetrics().heightPixels/2;
        l.gravity = Gravity.BOTTOM;
        toBankDialog.getWindow().setAttributes(l);
        toBankDialog.setContentView(views);
        AnimUtil.translationYAnim(views, 300, 3.0f * getResources().getDimension(R.dimen.dimension_40), 0f);

        final ImageView img_walle_bank = (ImageView) views.findViewById(R.id.img_walle_bank);
        LinearLayout ll_to_bank = (LinearLayout) views.findViewById(R.id.ll_to_bank);

        Button btn_withdraw_ko = (Button) views.findViewById(R.id.btn_withdraw_ko);

        ll_to_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                type = "bank";
                img_walle_bank.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ico_card_hover));
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        btn_withdraw_ko.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                PreferenceUtil.getInstance(ShareOtayoniiDetailActivity.this, "account").getPrefString("idcard", "");
                if (type != null) {
                    if (lxType == 1) {
                        if ("bank".equals(type)) {
                            money = toBankMoney;
                            // This string test catches only the exact text "0.0". Zero amounts in
                            // other forms have already been stopped by isMoneyMoreThanZero before
                            // this dialog opened.
                            if (money.equals("0.0")){
                                Bundle bundle=new Bundle();
                                bundle.putBoolean("clear",true);
                                bundle.putBoolean("ok",true);
                                bundle.putString("title", "提示");
                                bundle.putString("message","提现金额必须大于0！");
                                openActivity(DialogIncludeActivity.class, bundle);
                                NBSEventTraceEngine.onClickEventExit();
                                return;
                            }
                                GoldenRiceFragment.isGetWallet = true;
                                getListBankno(lxType, type);
                                toBankDialog.dismiss();
                        }
                    } else if (lxType == 3) {
                        if ("bank".equals(type)) {
                            money = toBankMoney;
                            if (money.equals("0.0")){
                                Bundle bundle=new Bundle();
                                bundle.putBoolean("clear",true);
                                bundle.putBoolean("ok",true);
                                bundle.putString("title", "提示");
                                bundle.putString("message","提现金额必须大于0！");
                                openActivity(DialogIncludeActivity.class, bundle);
                                NBSEventTraceEngine.onClickEventExit();
                                return;
                            }
                                GoldenRiceFragment.isGetWallet = true;
                                getListBankno(lxType, type);
                                toBankDialog.dismiss();
                        }
                    } else if (lxType == 2) {
                        if ("bank".equals(type)) {
                            money = toBankMoney;
                            if (money.equals("0.0")){
                                Bundle bundle=new Bundle();
                                bundle.putBoolean("clear",true);
                                bundle.putBoolean("ok",true);
                                bundle.putString("title", "提示");
                                bundle.putString("message","提现金额必须大于0！");
                                openActivity(DialogIncludeActivity.class, bundle);
                                NBSEventTraceEngine.onClickEventExit();
                                return;
                            }
                            GoldenRiceFragment.isGetWallet = true;
                            getListBankno(lxType, type);
                            toBankDialog.dismiss();
                        } else if ("wechat".equals(type)) {
                                // As in oldgetwithdraw, WeChat withdrawal needs a stored openid
                                // and opens WithdrawWeChatActivity with type, money, lxType and
                                // openid.
                                String openid = PreferenceUtil.getInstance(ShareOtayoniiDetailActivity.this, "account").getPrefString("wechat_openid", "");
                                if ("".equals(openid)) {
                                    Toast.makeText(ShareOtayoniiDetailActivity.this,"请先绑定微信号", Toast.LENGTH_SHORT).show();
                                    toBankDialog.dismiss();
                                    NBSEventTraceEngine.onClickEventExit();
                                    return;
                                }
                                GoldenRiceFragment.isGetWallet = true;
                            money = toBankMoney;
                            Bundle bundle = new Bundle();
                                bundle.putString("type", type);
                                bundle.putString("money", money);
                                bundle.putString("lxType", "" + lxType);
                                bundle.putString("openid", openid);
                                openActivity(WithdrawWeChatActivity.class, bundle);
                                toBankDialog.dismiss();
                        } else {
                            Toast.makeText(ShareOtayoniiDetailActivity.this, "请选择提现方式", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ShareOtayoniiDetailActivity.this, "请选择金豆类型", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ShareOtayoniiDetailActivity.this, "请选择提现方式", Toast.LENGTH_SHORT).show();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Empty text does nothing. Any amount whose value is zero, such as "0.0", "0.00" or "0",
     * opens a notice instead of the bank dialog.
     */
    public void isMoneyMoreThanZero(String thisMoner){
        if (!TextUtils.isEmpty(thisMoner)){
            // The text is parsed exactly, so "0.00" and "0" compare equal to zero. Text that is
            // not a number, such as "null", makes the BigDecimal constructor throw
            // NumberFormatException.
            if (new BigDecimal(thisMoner).compareTo(BigDecimal.ZERO) == 0){
                Bundle bundle=new Bundle();
                bundle.putBoolean("clear",true);
                bundle.putBoolean("ok",true);
                bundle.putString("title", "提示");
                bundle.putString("message","提现金额必须大于0！");
                openActivity(DialogIncludeActivity.class, bundle);
            }else {
                withDrawToBank();
            }
        }
    }

    /*——————————————————————————Adapter————————————————————————————————————*/
    class ShareOtayoniiDetailAdapter extends BaseAdapter {
        /**
         * Row adapter over the shared detail list. It holds the caller's list reference, so
         * clearing or appending in the activity changes what it reports after
         * notifyDataSetChanged.
         */
        private LayoutInflater mInflater = null;
        private Context context;
        private List<PresentdetailInfo> list;
        public ShareOtayoniiDetailAdapter(Context context,List<PresentdetailInfo> list){
            this.context = context;
            this.list = list;
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Reads the live list size, so an emptied listinfo yields no rows after updata.
         */
        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflated rows are reused through the ViewHolder stored as the view's tag, so every field
         * of a recycled row must be set again here.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if(convertView == null){
                convertView = mInflater.inflate(R.layout.layout_me_mywallet_share_otayoniis_detail_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Weekday "1" to "6" map to Monday through Saturday. Every other value, including
            // null, "0" or "7", falls through to the Sunday text.
            if("1".equals(list.get(position).getWeekday()))
                viewHolder.txt_walle_share_detail_week.setText(R.string.push_share_otayonii_detail_monday);
            else if ("2".equals(list.get(position).getWeekday()))
                viewHolder.txt_walle_share_detail_week.setText(R.string.push_share_otayonii_detail_tuesday);
            else if ("3".equals(list.get(position).getWeekday()))
                viewHolder.txt_walle_share_detail_week.setText(R.string.push_share_otayonii_detail_wednesday);
            else if ("4".equals(list.get(position).getWeekday()))
                viewHolder.txt_walle_share_detail_week.setText(R.string.push_share_otayonii_detail_thursday);
            else if ("5".equals(list.get(position).getWeekday()))
                viewHolder.txt_walle_share_detail_week.setText(R.string.push_share_otayonii_detail_friday);
            else if ("6".equals(list.get(position).getWeekday()))
                viewHolder.txt_walle_share_detail_week.setText(R.string.push_share_otayonii_detail_saturday);
            else
                viewHolder.txt_walle_share_detail_week.setText(R.string.push_share_otayonii_detail_sunday);
            // Keeps characters 5 to 15 of the date text. Text shorter than 16 characters makes
            // substring throw StringIndexOutOfBoundsException.
            viewHolder.txt_walle_share_detail_date.setText(list.get(position).getPresentdate().substring(5, 16));
            viewHolder.txt_walle_share_detail_draee.setText(list.get(position).getDescriptiones());
            // The last row hides its divider line. Every other row shows it, which also restores
            // recycled rows.
            if(position == (list.size()-1))
                viewHolder.txt_walle_share_detail_line.setVisibility(View.GONE);
            else
                viewHolder.txt_walle_share_detail_line.setVisibility(View.VISIBLE);
            // The entry type picks the amount's sign and the icon. Withdrawals get "- ",
            // corrections get no sign, and all other listed types get "+ ". The shared and
            // vip-one/two variants share one icon.
            if ("withdrawals".equals(list.get(position).getType())){
                viewHolder.txt_walle_share_partners.setText("- "+list.get(position).getAmount());
                viewHolder.iv_head_photo.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ico_tixian));
            }else if ("owner".equals(list.get(position).getType())){
                viewHolder.txt_walle_share_partners.setText("+ "+list.get(position).getAmount());
                viewHolder.iv_head_photo.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ico_geren));
            }else if ("sharedOne".equals(list.get(position).getType())){
                viewHolder.txt_walle_share_partners.setText("+ "+list.get(position).getAmount());
                viewHolder.iv_head_photo.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ico_fenxiang));
            }else if ("sharedTwo".equals(list.get(position).getType())){
                viewHolder.txt_walle_share_partners.setText("+ "+list.get(position).getAmount());
                viewHolder.iv_head_photo.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ico_fenxiang));
            }else if ("vipOne".equals(list.get(position).getType())){
                viewHolder.txt_walle_share_partners.setText("+ "+list.get(position).getAmount());
                viewHolder.iv_head_photo.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ico_fenxiang));
            }else if ("vipTwo".equals(list.get(position).getType())){
                viewHolder.txt_walle_share_partners.setText("+ "+list.get(position).getAmount());
                viewHolder.iv_head_photo.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ico_fenxiang));
            }else if ("vip".equals(list.get(position).getType())){
                viewHolder.txt_walle_share_partners.setText("+ "+list.get(position).getAmount());
                viewHolder.iv_head_photo.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ico_bigvjindou));
            }else if ("reward".equals(list.get(position).getType())){
                viewHolder.txt_walle_share_partners.setText("+ "+list.get(position).getAmount());
                viewHolder.iv_head_photo.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ico_jiangli));
            }else if ("correct".equals(list.get(position).getType())){
                viewHolder.txt_walle_share_partners.setText(""+list.get(position).getAmount());
                viewHolder.iv_head_photo.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ico_pigai_fenxiang));
            }
            return convertView;
        }

        /**
         * Caches the six row views so getView avoids findViewById on recycled rows.
         */
        class ViewHolder{
            TextView txt_walle_share_detail_week = null;
            TextView txt_walle_share_detail_date = null;
            TextView txt_walle_share_detail_draee = null;
            TextView txt_walle_share_partners = null;
            TextView txt_walle_share_detail_line = null;
            ImageView iv_head_photo = null;

            public ViewHolder(View convertView){
                txt_walle_share_detail_week = (TextView) convertView.findViewById(R.id.txt_walle_share_detail_week);
                txt_walle_share_detail_date = (TextView) convertView.findViewById(R.id.txt_walle_share_detail_date);
                txt_walle_share_partners = (TextView) convertView.findViewById(R.id.txt_walle_share_partners);
                txt_walle_share_detail_line = (TextView) convertView.findViewById(R.id.txt_walle_share_detail_line);
                txt_walle_share_detail_draee = (TextView) convertView.findViewById(R.id.txt_walle_share_detail_draee);
                iv_head_photo = (ImageView) convertView.findViewById(R.id.iv_head_photo);
            }
        }
    }

    /**
     * 类型选项适配器
     */
    class StatusAdapter extends BaseAdapter{
        private Activity mActivity = null;

        public StatusAdapter(Activity mActivity){
            this.mActivity = mActivity;
        }

        @Override
        public int getCount() {
            // Follows the current STATUS array, so the option count is six or seven depending on
            // isVip.
            return STATUS.length;
        }

        @Override
        public Object getItem(int position) {
            return STATUS[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoler viewHolder = null;
            if(convertView == null){
                convertView = getLayoutInflater().inflate(R.layout.popupwindow_status_item, null);
                viewHolder = new ViewHoler(convertView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHoler) convertView.getTag();
            }
            // Marks the option whose text equals the current label, so the open popup shows the
            // active filter.
            if(STATUS[position].equals(ctv_status.getText().toString()))
                viewHolder.ctv_status.setChecked(true);
            else
                viewHolder.ctv_status.setChecked(false);
            // The listener is attached again on every bind because recycled rows change position.
            // A tap closes the popup, copies the option into the label and reloads through
            // getMyCarByStatus, which maps that label to a code.
            viewHolder.ctv_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    ((CheckedTextView)view).toggle();
                    dismissStatusPopupWindow();
                    ctv_status.setText(((CheckedTextView)view).getText().toString());
                    getMyCarByStatus(ctv_status.getText().toString());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            viewHolder.ctv_status.setText(STATUS[position]);
            return convertView;
        }

        class ViewHoler{
            CheckedTextView ctv_status = null;
            public ViewHoler(View convertView){
                ctv_status = (CheckedTextView) convertView.findViewById(R.id.ctv_status);
            }
        }
    }

    /**
     * Swaps the background of the ll_gendan row between pressed and normal on touch down and up.
     * Returning false leaves the event unconsumed, so click handling on the view still runs.
     */
    class MyonTouch implements View.OnTouchListener{
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action=event.getAction();
            if (action==event.ACTION_DOWN){
                ll_gendan.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_me_wallet_withdraw_item_click_background));
            }else if (action==event.ACTION_UP){
                ll_gendan.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_me_wallet_withdraw_item_background));
            }
            return false;
        }
    }

    /**
     * 选择时间
     */
    class ChangeTime implements DateWheelView.Click{
        /**
         * Runs when the date wheel confirms. It closes the wheel, restarts paging and uses the
         * same label-to-code mapping as getMyCarByStatus, so the new month is combined with the
         * current type.
         */
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            dismissDatePopupWindow();
            i = 1;
            listinfo.clear();
            updata();
            if (!"类型".equals(ctv_status.getText().toString())){
                if (ctv_status.getText().toString().equals("全部")){
                    myStatus = "";
                }else if (ctv_status.getText().toString().equals("提现")){
                    myStatus = "withdrawals";
                }else if (ctv_status.getText().toString().equals("个人金豆")){
                    myStatus = "owner";
                }else if (ctv_status.getText().toString().equals("分享金豆")){
                    myStatus = "sharedOne";
                }else if (ctv_status.getText().toString().equals("奖励金豆")){
                    myStatus = "reward";
                }else if (ctv_status.getText().toString().equals("大V金豆")){
                    myStatus = "vip";
                }else if (ctv_status.getText().toString().equals("批改金豆")){
                    myStatus = "correct";
                }
                if (!ctv_date.getText().toString().equals("日期")){
                    initDate(1,10,false,ctv_date.getText().toString(),myStatus);
                }else {
                    initDate(1,10,false,"",myStatus);
                }
            }else {
                if (!ctv_date.getText().toString().equals("日期")){
                    initDate(1,10,false,ctv_date.getText().toString(),myStatus);
                }else {
                    initDate(1,10,false,"",myStatus);
                }
            }
            NBSEventTraceEngine.onClickEventExit();
        }

        @Override
        public void onCancel(View v) {
            // Cancelling clears the month filter by restoring the "日期" placeholder before
            // reloading, so the reload sends no dates.
            dismissDatePopupWindow();
            ctv_date.setText("日期");
            getMyCarByStatus(ctv_status.getText().toString());
        }
    }


    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // The lifecycle overrides below report each event to the NBS agent, keyed by class name,
        // and then delegate to the superclass.
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // Start and stop are reported to NBSApplicationStateMonitor before the superclass runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
