package com.nortalor.insbuy.activity.car;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fentero.datepicker.DateWheelView;
import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.MainActivity;
import com.nortalor.insbuy.activity.dialog.DialogIncludeActivity;
import com.nortalor.insbuy.adapter.CarBusinessModeAdaper2;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.util.ActivityUtil;
import com.nortalor.insbuy.util.DialogUtil;
import com.nortalor.insbuy.view.RefreshLayout;
import com.nortalor.insbuy.view.SwipeListView;
import com.telnedex.account.api.MyVehicleInfo;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.Constants;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.log.TLog;
import com.telnedex.library.util.DateUtil;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.library.util.StringUtil;
import com.telnedex.mobile.basic.request.OwnerInfo;
import com.telnedex.mobile.basic.request.ReqArea;
import com.telnedex.mobile.basic.request.ReqGpicApplyBuy;
import com.telnedex.mobile.basic.request.ReqIdValid;
import com.telnedex.mobile.basic.request.ReqInsure;
import com.telnedex.mobile.basic.request.ReqKindProject;
import com.telnedex.mobile.basic.request.ReqOederStatus;
import com.telnedex.mobile.basic.request.ReqOrderItem;
import com.telnedex.mobile.basic.request.ReqPartner;
import com.telnedex.mobile.basic.request.ReqQueryOrder;
import com.telnedex.mobile.basic.request.ReqQuotation;
import com.telnedex.mobile.basic.response.Kind;
import com.telnedex.mobile.basic.response.Order;
import com.telnedex.mobile.basic.response.Partner;
import com.telnedex.mobile.basic.response.ResArea;
import com.telnedex.mobile.basic.response.ResIdValid;
import com.telnedex.mobile.basic.response.ResInsure;
import com.telnedex.mobile.basic.response.ResKindProject;
import com.telnedex.mobile.basic.response.ResOrderItem;
import com.telnedex.mobile.basic.response.ResPartner;
import com.telnedex.mobile.basic.response.ResQueryOrder;
import com.telnedex.mobile.basic.response.ResQuotation;
import com.telnedex.mobile.basic.response.ResVehicleInfo;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 车险-我的业务
 */
@NBSInstrumented
public class MyBusinessActivity2 extends BaseInsbuyActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener, TraceFieldInterface {
    /**
     * The three filter toggles. Their checked state follows whether their popup is open, and their
     * text is read back as the current filter: initData compares it with the placeholder labels
     * "状态" and "日期", and the status mappings read ctv_status text.
     */
    private CheckedTextView ctv_insurance = null;//保险
    private CheckedTextView ctv_status = null;//状态
    private CheckedTextView ctv_date = null;//日期

    /**
     * Each popup reference is non-null only while its popup is open; the dismiss helpers null it
     * again, and the toggle handlers only create a popup when the reference is null.
     */
    private PopupWindow insurancePopupWindow = null;//保险PopupWindow
    private PopupWindow statusPopupWindow = null;//状态PopupWindow
    /**
     * Holds the Dialog returned by DateWheelView.showDateDialog, despite the PopupWindow naming,
     * and follows the same null-when-closed rule as the two popups above.
     */
    private Dialog datePopupWindow = null;//日期PopupWindow

    private SwipeListView listView;
    /**
     * Backing list handed to the adapter by reference. It is cleared and appended in place, so
     * every change must be followed by adapter.notifyDataSetChanged(); click and swipe positions
     * index straight into it.
     */
    private List<Order> orderList = new ArrayList<Order>();//订单列表
    /**
     * Orders of the most recently received page, appended to orderList by initData.
     */
    private List<Order> orderListadd;
    /**
     * Rows of the insurer popup. checkAccount rebuilds it or getPartner replaces it, and both end
     * it with a "全部" entry that has a name but no partner code.
     */
    private List<Partner> partnerList;
    private RefreshLayout swipeLayout;
    private CarBusinessModeAdaper2 adapter = null;//Adapter
    private String useCompanyName = "";
    /**
     * Page number sent with QueryOrder. It is static, so it is shared across instances; onRefresh
     * sets it to 1, onLoad increments it, and a failed request rolls the increment back.
     */
    static int PAGE = 1;//当前页码
    /**
     * City code of the last fetched under-review or completed order, used as the area code by
     * getKindList.
     */
    private String cityCode = "";
    /**
     * Extras for OrderItemInfoActivity. The same Bundle is reused across taps, and each tap
     * overwrites the keys partnerCode, payLoad, citycode, partnerName and later kindListJson.
     */
    private Bundle info = new Bundle();
    /**
     * Becomes true on the first onLoad and is not reset in this class, so after that every query
     * result or failure also clears the load-more indicator.
     */
    static boolean FLAG = false;
    /**
     * Partner code sent as the insurer filter; an empty string sends no specific insurer.
     * contentView resets it because the static value would otherwise outlive an earlier screen.
     */
    static String COMPANY = "";//我的业务保险公司代码
    /**
     * Status code sent as the status filter, derived from the ctv_status label; empty means all
     * statuses.
     */
    static String STATUS = "";

    /**
     * Epoch milliseconds of the swiped row's compulsory (CI) and commercial (BI) start dates, and
     * START_TIME as the earlier of the non-zero ones; zero means the date is absent.
     */
    private long StartDateCI = 0,StartDateBI = 0,START_TIME = 0;
    static String M_START_TIME = "";
    static String M_END_TIME = "";

    /**
     * List view inside the insurer popup. It is a field because checkAccount or the asynchronous
     * getPartner reply sets its adapter after the popup has been created.
     */
    private ListView lv_status;
    /**
     * Details of the last tapped pending-payment order. getReqGpicApplyBuy and getReqIdValid read
     * its order number, so they may only run after that OrderItem request has succeeded.
     */
    private ResOrderItem resOrderItem;

    /**
     * Sets the layout, gives the partner list a fresh instance, and clears the insurer filter so a
     * new screen starts unfiltered even though COMPANY is static.
     */
    @Override
    protected void contentView() {
        setContentView(R.layout.layout_my_business2);
        partnerList = new ArrayList<Partner>();
        COMPANY = "";
    }

    @Override
    protected void initViews() {
        super.initHead();
        super.initViewVisible(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE ,View.VISIBLE );
        super.txt_head_centre.setText("我的业务");
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; without setBounds the icon would have empty bounds.
        Drawable img = getResources().getDrawable(R.drawable.remind);
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        txt_head_right.setCompoundDrawables(img, null, null, null);
        // Shifts the right header item sideways by a dimension resource so the icon and its text
        // line up with the edge.
        txt_head_right.setTranslationX(getResources().getDimension(R.dimen.dimension_px_020));

        // These three lookups must come before initEvents, which attaches listeners to the
        // toggles.
        ctv_insurance = (CheckedTextView) findViewById(R.id.ctv_my_insurance);
        ctv_status = (CheckedTextView) findViewById(R.id.ctv_my_status);
        ctv_date = (CheckedTextView) findViewById(R.id.ctv_my_date);

        listView = (SwipeListView) findViewById(R.id.id_listview);
        swipeLayout = (RefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadListener(this);
        swipeLayout.setColorSchemeResources(R.color.color_font_green, R.color.dbb_green);
        // Posting to the layout defers setRefreshing until the view is laid out, so the spinner
        // shows on the first load. The Thread is only used as a Runnable; its run executes on the
        // UI thread and no thread is started.
        swipeLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        }));
        // The adapter wraps orderList itself, so later in-place list changes show after a notify
        // call.
        adapter = new CarBusinessModeAdaper2(this, orderList, 100);

        listView.setAdapter(adapter);
        // Starts the first query: page 1 with whatever filters the toggles currently show.
        onRefresh();

        // Runs when the swiped row's right-side action is tapped. It works out whether the order
        // may be deleted and shows either a confirm dialog or a notice; each button closes the
        // swiped row.
        adapter.setOnRightItemClickListener(new CarBusinessModeAdaper2.onRightItemClickListener() {
            @Override
            public void onRightItemClick(final View v, final int position) {
                // The three times are reset on every swipe so that values from a previously swiped
                // row cannot carry over.
                StartDateCI = 0;
                StartDateBI = 0;
                START_TIME = 0;
                if (orderList.get(position).getStartDateCI() != null){
                    // A yyyy-MM-dd string parses to midnight local time, so START_TIME has day
                    // precision.
                    StartDateCI = DateUtil.string2Date(orderList.get(position).getStartDateCI(), "yyyy-MM-dd").getTime();
                }

                if (orderList.get(position).getStartDateBI() != null){
                    StartDateBI = DateUtil.string2Date(orderList.get(position).getStartDateBI(), "yyyy-MM-dd").getTime();
                }

                // Picks the earlier non-zero start. Example: CI=2000 and BI=1000 gives
                // START_TIME=1000; CI=0 and BI=1000 gives 1000; when both are zero START_TIME
                // stays 0.
                if(StartDateCI == 0 && StartDateBI != 0){
                    START_TIME = StartDateBI;
                }else if(StartDateCI != 0 && StartDateBI == 0){
                    START_TIME = StartDateCI;
                }else if(StartDateCI != 0 && StartDateBI != 0){
                    if(StartDateCI > StartDateBI){
                        START_TIME = StartDateBI;
                    }else{
                        START_TIME = StartDateCI;
                    }
                }

                // Formatting the current time and parsing it back truncates it to whole minutes;
                // this is the "now" compared with START_TIME.
                long End = DateUtil.string2Date(DateUtil.getCurrDate("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm").getTime();

                // 已支付、已完成及未到起保时间的待支付订单不可删除
                if(!orderList.get(position).getOrderStatus().equals("4") && !orderList.get(position).getOrderStatus().equals("5") && (!orderList.get(position).getOrderStatus().equals("3") || START_TIME-End<=0)){
                    // Reached when the status is neither 4 nor 5, and either is not 3 or its start
                    // time has already come (START_TIME - End <= 0). Example: a status-3 order
                    // whose start is tomorrow goes to the refusal branch, while a status-3 order
                    // with START_TIME=0 may be deleted.
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyBusinessActivity2.this);
                    // The dialog cannot be cancelled, so the user has to press a button, and both
                    // buttons close the swiped row.
                    builder.setCancelable(false);
                    builder.setTitle("确定删除");
                    builder.setMessage("删除后数据将被移除");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // delete runs asynchronously with the position captured now; the row
                            // leaves orderList only when the server reports success.
                            delete(orderList.get(position).getOrderNo(), position);
                            // v is the action view inside the row, so its parent is the row view
                            // that hiddenRight slides back closed.
                            listView.hiddenRight((View) v.getParent(), true);
                            dialog.dismiss();
                        }
                    });

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listView.hiddenRight((View) v.getParent(), true);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }else{
                    // Refusal notice: both buttons only close the swiped row and dismiss the
                    // dialog, and no request is sent.
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyBusinessActivity2.this);
                    builder.setCancelable(false);
                    builder.setTitle("提示");
                    builder.setMessage("该状态下无法删除");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listView.hiddenRight((View) v.getParent(), true);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listView.hiddenRight((View) v.getParent(), true);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });
    }

    @Override
    protected void initEvents() {
        // The back button goes to this activity's onClick, which calls onBackPressed.
        fl_back.setOnClickListener(this);
        // The right header item opens DialogIncludeActivity as a notice box; the bundle carries
        // its title, its message and the flags "clear" and "ok".
        txt_head_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Bundle bundle = new Bundle();
                bundle.putBoolean("clear", true);
                bundle.putBoolean("ok", true);
                bundle.putString("title", "提示");
                bundle.putString("message", "实际金豆以落单为准");
                openActivity(DialogIncludeActivity.class, bundle);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Insurer toggle. The click flips the checked state first, closes whichever of the other
        // two popups is open, then opens the insurer popup if the toggle is now checked and none
        // exists, and otherwise dismisses it, which also unchecks the toggle.
        ctv_insurance.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Toggling before the checks makes isChecked() report the state the click just
                // produced.
                ctv_insurance.toggle();

                if (ctv_status.isChecked() && statusPopupWindow != null && statusPopupWindow.isShowing()) {
                    dismissStatusPopupWindow();
                }

                if (ctv_date.isChecked() && datePopupWindow != null && datePopupWindow.isShowing()) {
                    dismissDatePopupWindow();
                }

                // If the toggle is checked while a popup object still exists, the else branch
                // dismisses it instead of opening a second one.
                if (ctv_insurance.isChecked() && null == insurancePopupWindow) {
                    showInsuranceCompanyDialog(MyBusinessActivity2.this);
                } else {
                    dismisPopupWindow();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Status toggle, with the same order of steps as the insurer toggle: flip, close the other
        // popups, then open or dismiss its own.
        ctv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                ctv_status.toggle();

                if (ctv_insurance.isChecked() && insurancePopupWindow != null && insurancePopupWindow.isShowing()) {
                    dismisPopupWindow();
                }

                if (ctv_date.isChecked() && datePopupWindow != null && datePopupWindow.isShowing()) {
                    dismissDatePopupWindow();
                }

                if (ctv_status.isChecked() && null == statusPopupWindow) {
                    showStatusPopupWindow(MyBusinessActivity2.this);
                } else {
                    dismissStatusPopupWindow();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Date toggle: flip, close the other popups, then open the date wheel dialog or dismiss
        // it.
        ctv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                ctv_date.toggle();

                if (ctv_status.isChecked() && statusPopupWindow != null && statusPopupWindow.isShowing()) {
                    dismissStatusPopupWindow();
                }

                if (ctv_insurance.isChecked() && insurancePopupWindow != null && insurancePopupWindow.isShowing()) {
                    dismisPopupWindow();
                }

                if (ctv_date.isChecked() && null == datePopupWindow) {
                    showDatePopupWindow(MyBusinessActivity2.this);
                } else {
                    dismissDatePopupWindow();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Routes a tapped order by its status code: "3" (pending payment), "5", "6" and "2" each
        // fetch the order's details first; taps on other statuses do nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);

                // A position equal to the list size is the load-more footer row, which has no
                // order behind it.
                if (position == orderList.size()) {
                    // 列表底部加载项，不处理
                } else {
                    if(orderList.get(position).getOrderStatus().equals("3")){

                        // nowDate is truncated to minutes for the start-time check, and
                        // UrgeOrgenDate is kept to the second for the query-expiry check.
                        final Date nowDate = DateUtil.string2Date(DateUtil.getCurrDate("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm");
                        final Date UrgeOrgenDate = DateUtil.string2Date(DateUtil.getCurrDate("yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
                        ResInsure resInsure = new ResInsure();
                        resInsure.setOrderNo(orderList.get(position).getOrderNo());
                        resInsure.setOrderStatus(orderList.get(position).getOrderStatus());
                        // Caches a minimal ResInsure (order number and status) under "resinsure"
                        // before the request; the success path may overwrite it with the full one.
                        PreferenceUtil.getInstance(MyBusinessActivity2.this, "car").setPrefString("resinsure", JsonUtil.obj2Str(resInsure));
                        ReqOrderItem reqOrderItem =new ReqOrderItem();
                        reqOrderItem.setAccount(Constants.ACCOUNT);
                        reqOrderItem.setOrderNo(orderList.get(position).getOrderNo());
                        reqOrderItem.setCmd("OrderItem");
                        try {
                            // Fetches the order details. The callback is the only place that
                            // decides between payment, the SMS code dialog, the expiry dialog and
                            // the back-dated dialog.
                            CustomHttp.getInstance(AppConfig.BASIC_URL, MyBusinessActivity2.this, reqOrderItem).showMsg(true, getResources().getString(R.string.geting), false).setInterf(new CustomHttp.Callback() {
                                private  Bundle bundle;
                                @Override
                                public void onSuccess(String url, Res response) {
                                    if (response.getResult() && response.getPayload() != null) {
                                        // Stored in the field, not a local, because
                                        // getReqGpicApplyBuy and getReqIdValid later read its
                                        // order number.
                                        resOrderItem = JsonUtil.obj2entity(response.getPayload(), ResOrderItem.class);

                                        bundle = new Bundle();
                                        bundle.putString("partnerCode", resOrderItem.getPartnerCode());
                                        // 取商业险与交强险中较早的起保时间
                                        Long startdate;
                                        String Insure_BI = orderList.get(position).getStartDateBI();
                                        String Insure_CI = orderList.get(position).getStartDateCI();
                                        String resOrderItem_BI = resOrderItem.getStartHourBI();
                                        String resOrderItem_CI = resOrderItem.getStartHourCI();
                                        // The start time joins the list row's date with the
                                        // detail's start hour, defaulting to "00:00". If BI's date
                                        // is blank the CI time is used, if CI's date is blank the
                                        // BI time is used, and otherwise the earlier of the two is
                                        // taken.
                                        if(Insure_BI == null || "".equals(Insure_BI) ){
                                            if(resOrderItem_CI == null || "".equals(resOrderItem_CI)){
                                                String dateTime =  Insure_CI+ " " +"00:00" ;
                                                startdate = DateUtil.string2Date(dateTime, "yyyy-MM-dd HH:mm").getTime();
                                            }else{
                                                String dateTime =  Insure_CI+ " " +resOrderItem_CI ;
                                                startdate = DateUtil.string2Date(dateTime, "yyyy-MM-dd HH:mm").getTime();
                                            }
                                        }else if(Insure_CI == null || "".equals(Insure_CI)) {
                                            if(resOrderItem_BI == null || "".equals(resOrderItem_BI)){
                                                String dateTime =  Insure_BI+ " " +"00:00" ;
                                                startdate = DateUtil.string2Date(dateTime, "yyyy-MM-dd HH:mm").getTime();
                                            }else{
                                                String dateTime =  Insure_BI+ " " +resOrderItem_BI ;
                                                startdate = DateUtil.string2Date(dateTime, "yyyy-MM-dd HH:mm").getTime();
                                            }

                                        }else{
                                            // Both dates present: each side gets its own hour or
                                            // "00:00". Example: BI on day D at "09:00" and CI on
                                            // day D with no hour gives CI = D 00:00, which is
                                            // earlier and is chosen.
                                            String dateTimeBI;
                                            String dateTimeCI;
                                            if(resOrderItem_BI == null || "".equals(resOrderItem_BI)){
                                                dateTimeBI =  Insure_BI+ " " +"00:00" ;
                                            }else{
                                                dateTimeBI =  Insure_BI+ " " +resOrderItem_BI ;
                                            }

                                            if(resOrderItem_CI == null || "".equals(resOrderItem_CI)){
                                                dateTimeCI =  Insure_CI+ " " +"00:00" ;
                                            }else{
                                                dateTimeCI =  Insure_CI+ " " +resOrderItem_CI ;
                                            }
                                            Long LStartDate_BI = DateUtil.string2Date(dateTimeBI, "yyyy-MM-dd HH:mm").getTime();
                                            Long LStartDate_CI = DateUtil.string2Date(dateTimeCI, "yyyy-MM-dd HH:mm").getTime();

                                            // Equal times go to the else branch and pick BI, which
                                            // holds the same value.
                                            if(LStartDate_BI -LStartDate_CI >0){
                                                startdate = DateUtil.string2Date(dateTimeCI, "yyyy-MM-dd HH:mm").getTime();
                                            }else{
                                                startdate = DateUtil.string2Date(dateTimeBI, "yyyy-MM-dd HH:mm").getTime();
                                            }
                                        }

                                        // Only an order whose start time is still in the future
                                        // may be paid; otherwise getDialogUtil reports a
                                        // back-dated order and offers a re-quote.
                                        if(startdate - nowDate.getTime()>0){
                                            // With no query expiry date recorded, the order goes
                                            // straight toward payment.
                                            if(resOrderItem.getOrderQueryPastDate() == null || "".equals(resOrderItem.getOrderQueryPastDate())){
                                                // Rebuilds the quote, vehicle and insure objects
                                                // from the details and stores them as JSON under
                                                // "resquote", "reqquote", "vehicleInfo", "insure"
                                                // and "resinsure" in the "car" preferences; the car
                                                // owner in the quote request comes from the list
                                                // row.
                                                ResQuotation resQuotation = ActivityUtil.getResQuotation(resOrderItem);
                                                PreferenceUtil.getInstance(MyBusinessActivity2.this, "car").setPrefString("resquote", JsonUtil.obj2Str(resQuotation));
                                                ReqQuotation reqQuotation = ActivityUtil.getReqQuotation(resOrderItem);
                                                OwnerInfo oi = new OwnerInfo();
                                                oi.setCarOwner(orderList.get(position).getCarOwner());
                                                reqQuotation.setOwnerInfo(oi);
                                                PreferenceUtil.getInstance(MyBusinessActivity2.this, "car").setPrefString("reqquote", JsonUtil.obj2Str(reqQuotation));
                                                ResVehicleInfo resVehicleInfo = ActivityUtil.getResVehicleInfo(resOrderItem);
                                                PreferenceUtil.getInstance(MyBusinessActivity2.this, "car").setPrefString("vehicleInfo", JsonUtil.obj2Str(resVehicleInfo));
                                                ReqInsure reqInsure = ActivityUtil.getReqInsure(resOrderItem);
                                                PreferenceUtil.getInstance(MyBusinessActivity2.this, "car").setPrefString("insure", JsonUtil.obj2Str(reqInsure));
                                                ResInsure resInsure = ActivityUtil.getResInsure(resOrderItem);
                                                PreferenceUtil.getInstance(MyBusinessActivity2.this, "car").setPrefString("resinsure", JsonUtil.obj2Str(resInsure));
                                                // 需要短信验证码时弹出验证码输入框
                                                if (reqQuotation.getPartnerCode().equals("GPIC") && reqQuotation.getAreaCode().startsWith("11") && TextUtils.isEmpty(resOrderItem.getFeeRecord().getSmsAddress())) {
                                                    // Asks the server to send a code before the input
                                                    // dialog appears, so a code can arrive while the
                                                    // user is looking at it.
                                                    getReqGpicApplyBuy();
                                                    final Dialog dialog = new Dialog(MyBusinessActivity2.this, R.style.MyDialog);
                                                    Window window = dialog.getWindow();
                                                    window.setContentView(R.layout.dialog_include_input);
                                                    // The dialog ignores outside touches. Only OK with a
                                                    // non-blank code closes it; the other button asks
                                                    // for a new code and leaves it open.
                                                    dialog.setCanceledOnTouchOutside(false);
                                                    dialog.show();
                                                    final EditText txt_dialog_message = (EditText) window.findViewById(R.id.txt_dialog_message);
                                                    Button but_dialog_clear = (Button) window.findViewById(R.id.but_dialog_clear);
                                                    Button but_dialog_ok = (Button) window.findViewById(R.id.but_dialog_ok);
                                                    but_dialog_ok.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            NBSEventTraceEngine.onClickEventEnter(v, this);
                                                            if (TextUtils.isEmpty(txt_dialog_message.getText().toString().trim())) {
                                                                Toast("验证码不能为空");
                                                            } else {
                                                                // The trimmed code is submitted, and getReqIdValid
                                                                // opens payment when the server accepts it.
                                                                getReqIdValid(txt_dialog_message.getText().toString().trim());
                                                                dialog.dismiss();
                                                            }
                                                            NBSEventTraceEngine.onClickEventExit();
                                                        }
                                                    });
                                                    but_dialog_clear.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            NBSEventTraceEngine.onClickEventEnter(v, this);
                                                            getReqGpicApplyBuy();
                                                            NBSEventTraceEngine.onClickEventExit();
                                                        }
                                                    });
                                                } else {
                                                    openActivity(InsurePayActivity.class, bundle);
                                                }
                                            }else{
                                                if(resOrderItem.getOrderQueryPastDate() != null && !"".equals(resOrderItem.getOrderQueryPastDate())){
                                                    // When DateUtil.dayDiff from the query expiry date
                                                    // to now is zero or more, the order has passed its
                                                    // query validity; the dialog says the code lasts ten
                                                    // days and offers a re-quote. Otherwise the data is
                                                    // cached and payment opens.
                                                    if(DateUtil.dayDiff(DateUtil.string2Date(resOrderItem.getOrderQueryPastDate(), "yyyy-MM-dd HH:mm:ss"),UrgeOrgenDate) >= 0){
                                                        DialogUtil.getInstance(MyBusinessActivity2.this, false).showDialog("提示", "投保查询码有效期为10天，该保单已过有效期，请重出保单，谢谢！", "确定", new View.OnClickListener() {

                                                            @Override
                                                            public void onClick(View v) {
                                                                NBSEventTraceEngine.onClickEventEnter(v, this);
                                                                DialogUtil.getInstance(MyBusinessActivity2.this).dissMissDialog();
                                                                NBSEventTraceEngine.onClickEventExit();
                                                            }
                                                        }, "重新报价", new View.OnClickListener() {

                                                            @Override
                                                            public void onClick(View v) {
                                                                NBSEventTraceEngine.onClickEventEnter(v, this);
                                                                // saveCache clears the cached quote data, stores
                                                                // this order's data again and opens the quote
                                                                // screen.
                                                                saveCache(position,resOrderItem);
                                                                DialogUtil.getInstance(MyBusinessActivity2.this).dissMissDialog();
                                                                NBSEventTraceEngine.onClickEventExit();
                                                            }
                                                        }).show();
                                                    }else{
                                                        // Same caching as the branch above, then payment
                                                        // opens with the partner code in the bundle.
                                                        ResQuotation resQuotation = ActivityUtil.getResQuotation(resOrderItem);
                                                        PreferenceUtil.getInstance(MyBusinessActivity2.this, "car").setPrefString("resquote", JsonUtil.obj2Str(resQuotation));
                                                        ReqQuotation reqQuotation = ActivityUtil.getReqQuotation(resOrderItem);
                                                        OwnerInfo oi = new OwnerInfo();
                                                        oi.setCarOwner(orderList.get(position).getCarOwner());
                                                        reqQuotation.setOwnerInfo(oi);
                                                        PreferenceUtil.getInstance(MyBusinessActivity2.this, "car").setPrefString("reqquote", JsonUtil.obj2Str(reqQuotation));
                                                        ResVehicleInfo resVehicleInfo = ActivityUtil.getResVehicleInfo(resOrderItem);
                                                        PreferenceUtil.getInstance(MyBusinessActivity2.this, "car").setPrefString("vehicleInfo", JsonUtil.obj2Str(resVehicleInfo));
                                                        ReqInsure reqInsure = ActivityUtil.getReqInsure(resOrderItem);
                                                        PreferenceUtil.getInstance(MyBusinessActivity2.this, "car").setPrefString("insure", JsonUtil.obj2Str(reqInsure));
                                                        ResInsure resInsure = ActivityUtil.getResInsure(resOrderItem);
                                                        PreferenceUtil.getInstance(MyBusinessActivity2.this, "car").setPrefString("resinsure", JsonUtil.obj2Str(resInsure));
                                                        openActivity(InsurePayActivity.class, bundle);
                                                    }
                                                }
                                            }
                                        }else{
                                            // A start time that is not in the future means a
                                            // back-dated order.
                                            getDialogUtil(position,resOrderItem);
                                        }
                                    } else {
                                        // The server's error text is shown when the result flag is
                                        // false or the payload is missing.
                                        Toast(response.getError());
                                    }
                                }
                                @Override
                                public void onFailure(String url, Object request, Throwable ex) {
                                }
                            }).runGet();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }else if(orderList.get(position).getOrderStatus().equals("5")){
                        // Status 5: fetch the details, fill the shared info bundle, then
                        // getKindList adds the coverage list and opens the detail screen.
                        ReqOrderItem reqOrderItem =new ReqOrderItem();
                        reqOrderItem.setAccount(Constants.ACCOUNT);
                        reqOrderItem.setOrderNo(orderList.get(position).getOrderNo());
                        reqOrderItem.setCmd("OrderItem");
                        try {
                            CustomHttp.getInstance(AppConfig.BASIC_URL, MyBusinessActivity2.this, reqOrderItem).showMsg(true, getResources().getString(R.string.geting), false).setInterf(new CustomHttp.Callback() {
                                @Override
                                public void onSuccess(String url, Res response) {
                                    if (response.getResult() && response.getPayload() != null) {
                                        // Here the payload is parsed from its string form with
                                        // json2entity, while the status-3 branch converts the
                                        // payload object with obj2entity.
                                        ResOrderItem resOrderItem = JsonUtil.json2entity(response.getPayload().toString(), ResOrderItem.class);
                                        // Stored before getKindList runs because getKindList reads
                                        // it as its area code.
                                        cityCode = resOrderItem.getCityCode();
                                        info.putString("partnerCode", resOrderItem.getPartnerCode());
                                        info.putString("payLoad", response.getPayload().toString());
                                        info.putString("citycode", resOrderItem.getCityCode());
                                        info.putString("partnerName", resOrderItem.getPartnerName());
                                        getKindList();
                                    } else {
                                        Toast(response.getError());
                                    }
                                }

                                @Override
                                public void onFailure(String url, Object request, Throwable ex) {
                                }
                            }).runGet();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if(orderList.get(position).getOrderStatus().equals("6")){
                        // Status 6 (underwriting failed): fetch the details to show the
                        // underwriter's remarks and offer a re-quote.
                        ReqOrderItem reqOrderItem =new ReqOrderItem();
                        reqOrderItem.setAccount(Constants.ACCOUNT);
                        reqOrderItem.setOrderNo(orderList.get(position).getOrderNo());
                        reqOrderItem.setCmd("OrderItem");
                        try {
                            CustomHttp.getInstance(AppConfig.BASIC_URL, MyBusinessActivity2.this, reqOrderItem).showMsg(true, getResources().getString(R.string.geting), false).setInterf(new CustomHttp.Callback() {
                                @Override
                                public void onSuccess(String url, Res response) {
                                    if (response.getResult() && response.getPayload() != null) {

                                        final ResOrderItem resOrderItem = JsonUtil.json2entity(response.getPayload().toString(), ResOrderItem.class);
                                        String UnderwriteOpinionCI;
                                        // Null or empty remarks become "" so that the emptiness
                                        // test below and the string concatenation work the same
                                        // way.
                                        if(StringUtil.isEmpty(resOrderItem.getUnderwriteOpinionCI())){
                                            UnderwriteOpinionCI = "";
                                        }else{
                                            UnderwriteOpinionCI =resOrderItem.getUnderwriteOpinionCI();
                                        }
                                        String UnderwriteOpinionBI;
                                        if(StringUtil.isEmpty(resOrderItem.getUnderwriteOpinionBI())){
                                            UnderwriteOpinionBI ="";
                                        }else{
                                            UnderwriteOpinionBI =resOrderItem.getUnderwriteOpinionBI();
                                        }
                                        // With no remarks a generic "underwriting failed" question
                                        // is shown; otherwise the CI and BI remarks are joined by
                                        // a comma, so remarks "A" and "" read "A," before the
                                        // question.
                                        if("".equals(UnderwriteOpinionCI) && "".equals(UnderwriteOpinionBI)){
                                            DialogUtil.getInstance(MyBusinessActivity2.this, false).showDialog("提示", "核保失败是否重新报价", "取消", new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    NBSEventTraceEngine.onClickEventEnter(v, this);
                                                    DialogUtil.getInstance(MyBusinessActivity2.this).dissMissDialog();
                                                    NBSEventTraceEngine.onClickEventExit();
                                                }
                                            }, "重新报价", new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    NBSEventTraceEngine.onClickEventEnter(v, this);
                                                    // The re-quote button passes the detail captured in
                                                    // this callback to saveCache.
                                                    saveCache(position,resOrderItem);
                                                    DialogUtil.getInstance(MyBusinessActivity2.this).dissMissDialog();
                                                    NBSEventTraceEngine.onClickEventExit();
                                                }
                                            }).show();
                                        }else{
                                            DialogUtil.getInstance(MyBusinessActivity2.this, false).showDialog("提示", UnderwriteOpinionCI+","+UnderwriteOpinionBI+"是否重新报价", "取消", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    NBSEventTraceEngine.onClickEventEnter(v, this);
                                                    DialogUtil.getInstance(MyBusinessActivity2.this).dissMissDialog();
                                                    NBSEventTraceEngine.onClickEventExit();
                                                }
                                            }, "重新报价", new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    NBSEventTraceEngine.onClickEventEnter(v, this);
                                                    saveCache(position,resOrderItem);
                                                    DialogUtil.getInstance(MyBusinessActivity2.this).dissMissDialog();
                                                    NBSEventTraceEngine.onClickEventExit();
                                                }
                                            }).show();
                                        }

                                    } else {
                                        Toast(response.getError());
                                    }
                                }

                                @Override
                                public void onFailure(String url, Object request, Throwable ex) {
                                }
                            }).runGet();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if(orderList.get(position).getOrderStatus().equals("2")){
                        // Status 2 follows the same path as status 5: fill the info bundle from
                        // the details and go through getKindList.
                        ReqOrderItem reqOrderItem = new ReqOrderItem();
                        reqOrderItem.setAccount(Constants.ACCOUNT);
                        reqOrderItem.setOrderNo(orderList.get(position).getOrderNo());
                        reqOrderItem.setCmd("OrderItem");
                        try {
                            CustomHttp.getInstance(AppConfig.BASIC_URL, MyBusinessActivity2.this, reqOrderItem).showMsg(true, getResources().getString(R.string.geting), false).setInterf(new CustomHttp.Callback() {
                                @Override
                                public void onSuccess(String url, Res response) {
                                    if (response.getResult() && response.getPayload() != null) {
                                        ResOrderItem resOrderItem = JsonUtil.json2entity(response.getPayload().toString(), ResOrderItem.class);
                                        cityCode = resOrderItem.getCityCode();
                                        info.putString("partnerCode", resOrderItem.getPartnerCode());
                                        info.putString("payLoad", response.getPayload().toString());
                                        info.putString("citycode", resOrderItem.getCityCode());
                                        info.putString("partnerName", resOrderItem.getPartnerName());
                                        getKindList();
                                    } else {
                                        Toast(response.getError());
                                    }
                                }

                                @Override
                                public void onFailure(String url, Object request, Throwable ex) {
                                }
                            }).runGet();
                        }catch (Resources.NotFoundException e){
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    /**
     * 显示状态PopupWindow
     *
     * @param mActivity
     */
    private void showStatusPopupWindow(Activity mActivity) {
        // Builds the status popup at full size from the same layout as the insurer popup and shows
        // it below the status toggle.
        View view = mActivity.getLayoutInflater().inflate(R.layout.popupwindow_status, null);
        statusPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // A local list view, separate from the lv_status field that the insurer popup uses.
        ListView lv_status = (ListView) view.findViewById(R.id.lv_status);
        lv_status.setAdapter(new StatusAdapter(mActivity));

        // The PopupWindow gets a background drawable, which lets outside touches and the back key
        // reach it on older platform versions.
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.color_layout_background));
        statusPopupWindow.setBackgroundDrawable(dw);

        statusPopupWindow.showAsDropDown(ctv_status);//显示在状态按钮下方
    }

    /**
     * 显示日期PopupWindow
     *
     * @param mActivity
     */
    private void showDatePopupWindow(Activity mActivity) {
        // The wheel starts at the date in the label when the label holds a yyyy-MM-dd value
        // (checked by the presence of "-"); otherwise it starts at today.
        Date date;
        if (!StringUtil.isEmpty(ctv_date.getText().toString()) && ctv_date.getText().toString().contains("-")) {
            date = DateUtil.string2Date(ctv_date.getText().toString(), "yyyy-MM-dd");
        } else {
            date = Calendar.getInstance().getTime();
        }
        // 初始化并设置日期和时间控件的时间
        Calendar maxCal = Calendar.getInstance();
        // The selectable range runs from five years before today to twelve months after it.
        maxCal.add(Calendar.MONTH, 12);
        Calendar minCal = Calendar.getInstance();
        minCal.add(Calendar.YEAR, -5);
        final DateWheelView dateWheel = new DateWheelView(this, minCal, maxCal);
        dateWheel.setVisibility(View.VISIBLE);
        // showDateDialog returns the dialog, which is kept so dismissDatePopupWindow can close it.
        datePopupWindow = dateWheel.showDateDialog(ctv_date, date);
        // The dialog cannot be cancelled, so it closes through the ChangeTime confirm or cancel
        // callbacks.
        datePopupWindow.setCancelable(false);
        dateWheel.setClick(new ChangeTime());
    }

    /**
     * Lists the nine status labels in the status popup, marks the one matching the current filter,
     * and applies a choice through getMyBusinessByStatus.
     */
    class StatusAdapter extends BaseAdapter {

        /**
         * Array order is not the status code: "支付失败" sits at index 6 but maps to code "7"; the
         * codes come from the label mapping in getMyBusinessByStatus.
         */
        private String[] STATUS = {"全部", "未完成", "待核保", "待支付", "已支付", "已完成", "支付失败", "核保失败", "落地失败"};

        /**
         * The activity argument is not kept; rows are inflated with the enclosing activity's
         * getLayoutInflater().
         */
        public StatusAdapter(Activity mActivity) {
        }

        @Override
        public int getCount() {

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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHoler viewHoler;

            // Standard holder reuse: a recycled row keeps its holder in the tag, so findViewById
            // runs once per inflated row.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.popupwindow_status_item, null);
                viewHoler = new ViewHoler(convertView);
                convertView.setTag(viewHoler);
            } else {
                viewHoler = (ViewHoler) convertView.getTag();
            }

            // A row is checked when its label equals the toggle's current text; the placeholder
            // "状态" matches no row.
            if (STATUS[position].equals(ctv_status.getText().toString())) {
                viewHoler.ctv_status.setChecked(true);
            } else {
                viewHoler.ctv_status.setChecked(false);
            }

            // The listener is set again on every bind because recycled rows must not keep a
            // closure over an old position.
            viewHoler.ctv_status.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    ((CheckedTextView) v).toggle();
                    // The popup closes first, then the label is updated, and the query reads that
                    // label back, so the label must be set before the call.
                    dismissStatusPopupWindow();
                    ctv_status.setText(((CheckedTextView) v).getText().toString());
                    getMyBusinessByStatus(ctv_status.getText().toString());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            viewHoler.ctv_status.setText(STATUS[position]);

            return convertView;
        }

        /**
         * Holds the row's single CheckedTextView.
         */
        class ViewHoler {
            CheckedTextView ctv_status = null;

            public ViewHoler(View view) {
                ctv_status = (CheckedTextView) view.findViewById(R.id.ctv_status);
            }
        }
    }

    /**
     * 隐藏状态PopupWindow
     */
    private void dismissStatusPopupWindow() {
        // Safe to call when already closed: it closes and forgets the popup only if there is one,
        // but unchecks the toggle in every case.
        if (null != statusPopupWindow) {
            statusPopupWindow.dismiss();
            statusPopupWindow = null;
        }
        ctv_status.setChecked(false);
    }

    /**
     * 隐藏日期PopupWindow
     */
    private void dismissDatePopupWindow() {
        // Same pattern as the status popup: close and null the dialog if present, then uncheck the
        // date toggle.
        if (null != datePopupWindow) {
            datePopupWindow.dismiss();
            datePopupWindow = null;
        }
        ctv_date.setChecked(false);
    }

    /**
     * Asks the server to send a verification code for the order in resOrderItem. Success only
     * logs; a false result shows the server error, and transport failures are silent.
     */
    public void getReqGpicApplyBuy() {
        Log.e("重新获取验证码", "start");
        ReqGpicApplyBuy reqGpicApplyBuy = new ReqGpicApplyBuy();
        reqGpicApplyBuy.setCmd("GpicApplyBuy");
        reqGpicApplyBuy.setOrderNo(resOrderItem.getOrderNo());
        try {
            CustomHttp.getInstance(AppConfig.BASIC_URL, this, reqGpicApplyBuy).showMsg(true, "数据获取中...", false).setInterf(new CustomHttp.Callback() {
                @Override
                public void onSuccess(String url, Res response) {
                    if (response.getResult() && response.getPayload() != null) {
                        Log.e("重新获取验证码", "success");
                    } else {
                        Toast(response.getError());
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
     * Submits the SMS code for resOrderItem's order. The quote request is built before sending
     * only to read its partner code, which goes into the payment screen's bundle on success.
     */
    public void getReqIdValid(final String issueCode) {
        final ReqQuotation reqQuotation = ActivityUtil.getReqQuotation(resOrderItem);
        ReqIdValid reqIdValid = new ReqIdValid();
        reqIdValid.setCmd("IdValid");
        reqIdValid.setOrderNo(resOrderItem.getOrderNo());
        reqIdValid.setIssueCode(issueCode);
        try {
            CustomHttp.getInstance(AppConfig.BASIC_URL, this, reqIdValid).showMsg(true, "数据获取中...", false).setInterf(new CustomHttp.Callback() {
                @Override
                public void onSuccess(String url, Res response) {
                    if (response.getResult() && response.getPayload() != null) {
                        ResIdValid resIdValid = JsonUtil.json2entity(response.getPayload().toString(), ResIdValid.class);
                        Log.e("getReqIdValid", "success");
                        Bundle bundle = new Bundle();
                        bundle.putString("partnerCode", reqQuotation.getPartnerCode());
                        openActivity(InsurePayActivity.class, bundle);
                    } else {
                        Toast(response.getError());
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

    /*
     * 查询保单列表
     */
    private void initData() {
        // Builds the order query: page PAGE with ten rows, option type "S", and the current
        // insurer code; the account number fills both the customer and account fields.
        ReqQueryOrder reqQueryOrder = new ReqQueryOrder();
        reqQueryOrder.setCusotmId(Constants.ACCOUNT);
        reqQueryOrder.setAccount(Constants.ACCOUNT);
        reqQueryOrder.setPageNo(PAGE);
        reqQueryOrder.setPageSize(10);
        reqQueryOrder.setOptionType("S");
        reqQueryOrder.setCmd("QueryOrder");
        reqQueryOrder.setPartnerCode(COMPANY);
        // The status code is sent only after a status has been chosen. After choosing "全部", STATUS
        // is "" and is still sent.
        if (!ctv_status.getText().toString().equals("状态")) {
            reqQueryOrder.setOrderStatus(STATUS);
        }
        // A chosen day is sent as both start and end, so the query covers that single day.
        if (!ctv_date.getText().equals("日期")) {
            reqQueryOrder.setStartDate(ctv_date.getText().toString());
            reqQueryOrder.setEndDate(ctv_date.getText().toString());
        }
        // On page 1 the list is emptied before the request so the response replaces it; later
        // pages append.
        if (PAGE == 1 && null != orderList && null != adapter) {
            orderList.clear();
            adapter.notifyDataSetChanged();
        }

        try {
            CustomHttp.getInstance(AppConfig.BASIC_URL, this, reqQueryOrder).showMsg(true, getResources().getString(R.string.geting), false).setInterf(new CustomHttp.Callback() {
                @Override
                public void onSuccess(String url, Res response) {
                    // The pull spinner stops on any server answer, whether or not its result flag
                    // is set.
                    swipeLayout.setRefreshing(false);
                    if (response.getResult() && response.getPayload() != null) {
                        ResQueryOrder resQueryOrder = JsonUtil.json2entity(response.getPayload().toString(), ResQueryOrder.class);
                        orderListadd = resQueryOrder.getOrderList();
                        // A non-empty page is appended and the layout is told 1; an empty page
                        // tells it 2, which ends paging for the current filters.
                        if (null != orderListadd && orderListadd.size() > 0) {
                            swipeLayout.setNoData(1);
                            orderList.addAll(orderListadd);
                            adapter.notifyDataSetChanged();
                            if (FLAG) {
                                swipeLayout.setLoading(false);
                            }
                        } else {
                            swipeLayout.setNoData(2);
                        }
                    } else {
                        Toast("" + response.getError());
                    }
                    // Region data is requested after a query whenever "area" is not cached yet, so
                    // it keeps being requested until one getArea call succeeds.
                    if (!PreferenceUtil.getInstance(MyBusinessActivity2.this, "loading").hasKey("area")) {
                        getArea();
                    }
                }

                @Override
                public void onFailure(String url, Object request,
                                      Throwable ex) {
                    swipeLayout.setRefreshing(false);
                    if (FLAG) {
                        swipeLayout.setLoading(false);
                    }
                    // Undoes onLoad's increment so the next load-more asks for the same page
                    // again; page 1 stays at 1.
                    if (PAGE > 1) {
                        PAGE--;
                    }
                    Toast("数据获取失败");
                    if (!PreferenceUtil.getInstance(MyBusinessActivity2.this, "loading").hasKey("area")) {
                        getArea();
                    }
                }
            }).runGet();
        } catch (Exception e) {
            // If building or sending the request throws, region data is still fetched when it is
            // not yet cached.
            if (!PreferenceUtil.getInstance(this, "loading").hasKey("area")) {
                getArea();
            }
            e.printStackTrace();
        }

    }

    /**
     * 显示保险公司PopupWindow
     *
     * @param mActivity
     */
    private void showInsuranceCompanyDialog(Activity mActivity) {
        // Reuses the status popup layout. Its list is filled by checkAccount, either at once from
        // preferences or later by getPartner's reply.
        View view = mActivity.getLayoutInflater().inflate(R.layout.popupwindow_status, null);
        insurancePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lv_status = (ListView) view.findViewById(R.id.lv_status);
        checkAccount(mActivity);
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.color_layout_background));
        insurancePopupWindow.setBackgroundDrawable(dw);
        insurancePopupWindow.showAsDropDown(ctv_insurance);
    }

    /**
     * Lists insurer names and applies a choice through getMyBusinessByCompany. getCount, getItem
     * and getView read the activity's partnerList field on every call; the list passed to the
     * constructor is not kept.
     */
    class InsuranceCompanyAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;

        public InsuranceCompanyAdapter(List<Partner> partnerList,
                                       Activity mActivity) {
            mInflater = LayoutInflater.from(mActivity);
        }

        @Override
        public int getCount() {
            return partnerList.size();
        }

        @Override
        public Object getItem(int position) {
            return partnerList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;

            if (null == convertView) {
                convertView = mInflater.inflate(
                        R.layout.popupwindow_programme_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Shows only the partner name; entries built by checkAccount for codes it does not
            // recognise have no name.
            viewHolder.ctv_insurance_company.setText(partnerList.get(position).getPartnerName());
            viewHolder.ctv_insurance_company.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    ((CheckedTextView) v).toggle();
                    // Closes the popup, shows the chosen name on the toggle, then re-queries with
                    // that name.
                    dismisPopupWindow();
                    ctv_insurance.setText(partnerList.get(position).getPartnerName());
                    getMyBusinessByCompany(partnerList.get(position).getPartnerName());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            return convertView;
        }

        class ViewHolder {
            CheckedTextView ctv_insurance_company = null;

            public ViewHolder(View view) {
                ctv_insurance_company = (CheckedTextView) view.findViewById(R.id.ctv_insurance_company);
            }
        }
    }

    /**
     * 隐藏保险公司PopupWindow
     */
    private void dismisPopupWindow() {
        // Closes and forgets the insurer popup if present, and unchecks the insurer toggle in
        // every case.
        if (null != insurancePopupWindow) {
            insurancePopupWindow.dismiss();
            insurancePopupWindow = null;
        }
        ctv_insurance.setChecked(false);
    }

    /**
     * 删除订单
     *
     * @param orderNo 订单号
     */
    public void delete(String orderNo, final int position) {
        // Sends option type "D" for the order; only a successful result with a payload removes the
        // row at the captured position and notifies the adapter.
        ReqOederStatus req = new ReqOederStatus();
        req.setOptionType("D");//D代表删除
        req.setOrderNo(orderNo);
        req.setCmd("OederStatus");
        try {
            CustomHttp.getInstance(AppConfig.BASIC_URL, this, req).showMsg(true, getResources().getString(R.string.geting), false).setInterf(new CustomHttp.Callback() {
                @Override
                public void onSuccess(String url, Res response) {
                    if (response.getResult() && response.getPayload() != null) {
                        orderList.remove(position);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast("" + response.getError());
                    }
                }

                @Override
                public void onFailure(String url, Object request, Throwable ex) {
                }
            }).runGet();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过保险公司查询订单
     */
    public void getMyBusinessByCompany(String companyName) {
        // Maps four display names to partner codes; every other name, including "全部", leaves
        // COMPANY empty so no insurer is filtered.
        COMPANY = "";
        if ("长安".equals(companyName)) {
            COMPANY = "CAIC";
        } else if ("太平洋".equals(companyName)) {
            COMPANY = "CPIC";
        } else if ("大地".equals(companyName)) {
            COMPANY = "CCIC";
        } else if ("中国人寿".equals(companyName)) {
            COMPANY = "GPIC";
        }
        // Recomputes STATUS from the status label so both filters are consistent. The placeholder
        // "状态" matches no branch, which leaves STATUS as it was; initData does not send it in that
        // case.
        if (ctv_status.getText().toString().equals("未完成")) {
            STATUS = "1";
        } else if (ctv_status.getText().toString().equals("待核保")) {
            STATUS = "2";
        } else if (ctv_status.getText().toString().equals("待支付")) {
            STATUS = "3";
        } else if (ctv_status.getText().toString().equals("已支付")) {
            STATUS = "4";
        } else if (ctv_status.getText().toString().equals("落地失败")) {
            STATUS = "8";
        } else if (ctv_status.getText().toString().equals("核保失败")) {
            STATUS = "6";
        } else if (ctv_status.getText().toString().equals("支付失败")) {
            STATUS = "7";
        } else if (ctv_status.getText().toString().equals("已完成")) {
            STATUS = "5";
        } else if (ctv_status.getText().toString().equals("全部")) {
            STATUS = "";
        }

        // The list is cleared right away so old rows disappear while the new query runs, then the
        // spinner is posted and a page-1 refresh starts.
        orderList.clear();
        adapter.notifyDataSetChanged();
        swipeLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        }));
        onRefresh();
    }

    /**
     * 通过状态查询订单
     */
    private void getMyBusinessByStatus(String status) {
        // Resets STATUS, then maps the label to its code: "未完成"=1, "待核保"=2, "待支付"=3, "已支付"=4,
        // "已完成"=5, "核保失败"=6, "支付失败"=7, "落地失败"=8; an unknown label leaves "".
        STATUS = "";
        if (status.equals("未完成")) {
            STATUS = "1";
        } else if (status.equals("待核保")) {
            STATUS = "2";
        } else if (status.equals("待支付")) {
            STATUS = "3";
        } else if (status.equals("已支付")) {
            STATUS = "4";
        } else if (status.equals("落地失败")) {
            STATUS = "8";
        } else if (status.equals("核保失败")) {
            STATUS = "6";
        } else if (status.equals("支付失败")) {
            STATUS = "7";
        } else if (status.equals("已完成")) {
            STATUS = "5";
        } else if (status.equals("全部")) {
            STATUS = "";
        }

        orderList.clear();
        adapter.notifyDataSetChanged();
        swipeLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        }));
        onRefresh();
    }

    /**
     * Requests the coverage projects for risk code "0501" in cityCode, puts the first project's
     * detail list as JSON into info under "kindListJson", and opens OrderItemInfoActivity with the
     * whole info bundle.
     */
    private void getKindList() {
        ReqKindProject reqKindProject = new ReqKindProject();
        reqKindProject.setRiskCode("0501");
        reqKindProject.setAreaCode(cityCode);
        reqKindProject.setCmd("KindProject");
        try {
            CustomHttp.getInstance(AppConfig.BASIC_URL, this, reqKindProject).showMsg(true, "信息获取中...", false).setInterf(new CustomHttp.Callback() {
                @Override
                public void onSuccess(String url, Res response) {
                    if (response.getResult() && response.getPayload() != null) {
                        ResKindProject resKindProject = JsonUtil.json2entity(response.getPayload().toString(), ResKindProject.class);
                        // Serialising the first list element and parsing it back turns it into a
                        // Kind regardless of the element type the parser produced.
                        Kind kind = JsonUtil.json2entity(JsonUtil.obj2Str(resKindProject.getKindList().get(0)), Kind.class);
                        String kindListJson = JsonUtil.obj2Str(kind.getKindDetailList());
                        info.putString("kindListJson", kindListJson);
                        openActivity(OrderItemInfoActivity.class, info);
                    } else {
                        Toast(response.getError());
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
     * Prepares a fresh quote for the order: clears the cached keys, restores the region for the
     * order's city from the cached "area" JSON, saves the order's data with "2", and opens
     * QueryPriceCarActivity with owner, plate and frame number.
     */
    private void saveCache(int position,ResOrderItem resOrderItem){
        ActivityUtil.removeKey(this);
        // getArea must have stored "area" first; without it the default "" is what gets parsed.
        ActivityUtil.setArea(JsonUtil.json2entity(PreferenceUtil.getInstance(this, "loading").getPrefString("area", ""), ResArea.class), resOrderItem.getCityCode(), this);
        ActivityUtil.saveExpired(this, resOrderItem, "2");
        Bundle info = new Bundle();
        MyVehicleInfo myVehicleInfo = new MyVehicleInfo();
        myVehicleInfo.setCarowner(orderList.get(position).getCarOwner());
        myVehicleInfo.setLicno(orderList.get(position).getLicenseNo());
        // The frame number is added only when the details include car info; owner and plate come
        // from the list row.
        if (resOrderItem.getCarInfo() != null) {
            myVehicleInfo.setFrameno(resOrderItem.getCarInfo().getFrameNo());
        }
        info.putSerializable("myVehicleInfo", myVehicleInfo);
        openActivity(QueryPriceCarActivity.class, info);
    }

    /**
     * Shows the back-dated "cannot pay" dialog with a re-quote button. The isFinishing check skips
     * it when the network reply arrives after the activity has started closing.
     */
    private  void getDialogUtil(final int position, final ResOrderItem resOrderItem){
        if(!isFinishing()){
            DialogUtil.getInstance(this, false).showDialog("提示", "倒签单，不能支付!", "确定", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    DialogUtil.getInstance(MyBusinessActivity2.this).dissMissDialog();
                    NBSEventTraceEngine.onClickEventExit();
                }
            }, "重新报价", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    saveCache(position, resOrderItem);
                    DialogUtil.getInstance(MyBusinessActivity2.this).dissMissDialog();
                    NBSEventTraceEngine.onClickEventExit();
                }
            }).show();
        }
    }

    /**
     * Fetches the region list for risk code "0501" and stores the payload JSON under "area" in the
     * "loading" preferences; failures are only logged.
     */
    private void getArea(){
        ReqArea req = new ReqArea();
        req.setCmd("Area");
        req.setRiskCode("0501");
        try {
            CustomHttp.getInstance(AppConfig.BASIC_URL, this, req).showMsg(true, "正在获取地区信息...", false).setInterf(new CustomHttp.Callback() {
                @Override
                public void onSuccess(String url, Res response) {
                    TLog.e("area", JsonUtil.obj2Str(response.getPayload()));
                    if(response.getResult() && response.getPayload()!=null){
                        // Stored only when the result flag is set and the payload is present, so
                        // initData keeps retrying until this runs.
                        PreferenceUtil.getInstance(MyBusinessActivity2.this, "loading").setPrefString("area", JsonUtil.obj2Str(response.getPayload()));
                    }
                }
                @Override
                public void onFailure(String url, Object request, Throwable ex) {
                    TLog.e("", ex.getMessage()+"");
                }
            }).runGet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Load-more: increments PAGE before querying so initData appends the next page; FLAG lets
     * later responses clear the loading footer.
     */
    @Override
    public void onLoad() {
        PAGE++;
        FLAG = true;
        // The query runs on the UI thread because initData touches views and the adapter.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                swipeLayout.isHideText(View.VISIBLE);
                initData();
            }
        });
    }

    /**
     * Pull-to-refresh and every filter change come here: PAGE resets to 1 so initData clears the
     * list and reloads from the first page.
     */
    @Override
    public void onRefresh() {
        PAGE = 1;
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                swipeLayout.isHideText(View.GONE);
                initData();
            }
        });
    }

    /**
     * Clears the cached quote keys, returns to MainActivity, then finishes this screen.
     */
    @Override
    public void onBackPressed() {
        ActivityUtil.removeKey(this);
        returnActivity(MainActivity.class);
        finish();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The base class handles the click first; the back button then leads to onBackPressed.
        super.onClick(v);
        if (v.getId() == R.id.fl_back) {//返回上一页
            onBackPressed();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Callbacks of the date wheel dialog. Confirm re-derives STATUS from the label and reloads
     * page 1, with the date taken from the date toggle's text by initData; cancel clears the date
     * filter.
     */
    class ChangeTime implements DateWheelView.Click {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // The dialog closes before reloading, which also unchecks the date toggle.
            dismissDatePopupWindow();
            STATUS = "";
            if (ctv_status.getText().toString().equals("未完成")) {
                STATUS = "1";
            } else if (ctv_status.getText().toString().equals("待核保")) {
                STATUS = "2";
            } else if (ctv_status.getText().toString().equals("待支付")) {
                STATUS = "3";
            } else if (ctv_status.getText().toString().equals("已支付")) {
                STATUS = "4";
            } else if (ctv_status.getText().toString().equals("落地失败")) {
                STATUS = "8";
            } else if (ctv_status.getText().toString().equals("核保失败")) {
                STATUS = "6";
            } else if (ctv_status.getText().toString().equals("支付失败")) {
                STATUS = "7";
            } else if (ctv_status.getText().toString().equals("已完成")) {
                STATUS = "5";
            } else if (ctv_status.getText().toString().equals("全部")) {
                STATUS = "";
            }

            // Same reload steps as the filter methods: clear the list, notify, post the spinner,
            // refresh from page 1.
            orderList.clear();
            adapter.notifyDataSetChanged();
            swipeLayout.post(new Thread(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(true);
                }
            }));
            onRefresh();
            NBSEventTraceEngine.onClickEventExit();
        }
        @Override
        public void onCancel(View v) {
            dismissDatePopupWindow();
            // Restoring the placeholder "日期" makes initData stop sending a date, and
            // getMyBusinessByStatus then reloads with the current status.
            ctv_date.setText("日期");
            getMyBusinessByStatus(ctv_status.getText().toString());
        }
    }


    /**
     * Fills the insurer popup. With the "dedicate" flag set, entries come from the comma-separated
     * "partner" codes in the "account" preferences plus "全部", and the adapter is set at once;
     * otherwise getPartner fetches them.
     */
    private void checkAccount(final Activity mActivity){
        partnerList.clear();
        if(PreferenceUtil.getInstance(this, "account").getPrefBoolean("dedicate", false)){
            // Example: "A,B" yields two coded entries plus "全部", three rows; an empty string
            // splits to one entry with code "" plus "全部".
            String[] partnerCodes = PreferenceUtil.getInstance(this, "account").getPrefString("partner", "").split(",");
            for(int i=0;i<partnerCodes.length;i++){
                Partner partner = new Partner();
                // Only two codes get display names here; any other code keeps its code but shows
                // no name.
                if ("CAIC".equals(partnerCodes[i])) {
                    partner.setPartnerName("长安");
                } else if ("CPIC".equals(partnerCodes[i])) {
                    partner.setPartnerName("太平洋");
                }
                partner.setPartnerCode(partnerCodes[i]);
                partnerList.add(partner);
            }
            Partner partner1 = new Partner();
            partner1.setPartnerName("全部");
            partnerList.add(partner1);
            lv_status.setAdapter(new InsuranceCompanyAdapter(partnerList, mActivity));
        }else{
            getPartner(mActivity);
        }
    }

    /**
     * Requests the partners for risk code "0501" with no area and replaces partnerList with the
     * server's list plus "全部". A reply without partners leaves the popup list without an adapter.
     */
    private void getPartner(final Activity mActivity) {
        ReqPartner reqPartner = new ReqPartner();
        reqPartner.setAreaCode(null);
        reqPartner.setRiskCode("0501");
        reqPartner.setCmd("Partner");
        try {
            CustomHttp.getInstance(AppConfig.BASIC_URL, this, reqPartner).showMsg(true, getResources().getString(R.string.geting), false).setInterf(new CustomHttp.Callback() {
                @Override
                public void onSuccess(String url, Res response) {
                    if (response.getResult() && response.getPayload() != null) {
                        ResPartner resPartner = JsonUtil.json2entity(
                                response.getPayload().toString(), ResPartner.class);
                        if (resPartner.getPartners() != null) {
                            partnerList = resPartner.getPartners();
                            Partner partner1 = new Partner();
                            partner1.setPartnerName("全部");
                            partnerList.add(partner1);
                            // Set after the reply because the popup is already showing, so its
                            // rows appear once this arrives.
                            lv_status.setAdapter(new InsuranceCompanyAdapter(partnerList, mActivity));
                        }
                    }
                }

                @Override
                public void onFailure(String url, Object request,
                                      Throwable ex) {
                }
            }).runGet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The lifecycle overrides report the activity's class name to the tracing library before
     * handing over to the base class.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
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
