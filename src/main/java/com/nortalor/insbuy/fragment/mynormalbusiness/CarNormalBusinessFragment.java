/*
 * Shows the account's car-insurance orders in a paged list with pull-to-refresh, filtered by
 * insurer, status and a single day. A tapped order is sent to payment, re-quoting or a detail
 * screen, chosen by its status code. onRefresh and onLoad set PAGE and call initData, which builds
 * a QueryOrder request from the static COMPANY and STATUS codes and from the status and date
 * button texts, then appends the returned page to orderList behind the adapter. Each filter button
 * opens a popup; a selection writes the codes back and reloads from page one. A tapped order is
 * fetched again by number, and the result fills preference caches, the shared info bundle or a
 * re-quote; the SMS-verification helpers read it back from the resOrderItem field.
 */
package com.nortalor.insbuy.fragment.mynormalbusiness;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.Toast;

import com.fentero.datepicker.DateWheelView;
import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.car.InsurePayActivity;
import com.nortalor.insbuy.activity.car.OrderItemInfoActivity;
import com.nortalor.insbuy.activity.car.QueryPriceCarActivity;
import com.nortalor.insbuy.adapter.CarBusinessModeAdaper2;
import com.nortalor.insbuy.base.BaseInsbuyFragment;
import com.nortalor.insbuy.util.ActivityUtil;
import com.nortalor.insbuy.util.DialogUtil;
import com.nortalor.insbuy.view.RefreshLayout;
import com.nortalor.insbuy.view.SwipeListView;
import com.telnedex.account.api.MyVehicleInfo;
import com.telnedex.common.gateway.Res;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Registered as both the pull-down refresh listener and the bottom load-more listener of the same
 * RefreshLayout; both callbacks end in initData and differ only in how they move PAGE and the
 * footer text.
 */
public class CarNormalBusinessFragment extends BaseInsbuyFragment  implements SwipeRefreshLayout.OnRefreshListener,RefreshLayout.OnLoadListener{
	/**
	 * Static, so shared by every instance of this fragment. onLoad sets it and nothing in this
	 * class sets it back to false, so after the first load-more every non-empty page and every
	 * failed fetch calls setLoading(false).
	 */
	private static boolean FLAG=false;
	private ListView lv_status;//保险公司列表
	/**
	 * Root view inflated once and kept in this field, so later onCreateView calls hand back the
	 * same widget tree instead of inflating a new one.
	 */
	View v_root;
	private CheckedTextView ctv_insurance=null;//保险公司选择控件
	private CheckedTextView ctv_status=null;//状态选择控件
    private CheckedTextView ctv_date=null;//日期选择控件
    private PopupWindow insurancePopupWindow=null;//保险公司选择列表容器
    private PopupWindow statusPopupWindow=null;//状态名选择列表
    private Dialog datePopupWindow=null;//日期选择容器
    /**
     * Swipeable list that shows orderList and reveals a right-side action per row; hiddenRight
     * closes that action again after a dialog choice.
     */
    private SwipeListView ListView=null;//列表控件
    private RefreshLayout swipeLayout;
    /**
     * Backing list given to the adapter at construction; it is always cleared and refilled in
     * place rather than replaced, because the adapter keeps this same instance and would otherwise
     * show stale rows.
     */
    private List<Order> orderList=new ArrayList<Order>();
    /**
     * Last page returned by QueryOrder; it only lives until it is appended to orderList.
     */
    private List<Order> orderListadd;
    /**
     * Full order item fetched for the last tapped pending-payment order. getReqGpicApplyBuy and
     * getReqIdValid read it, so they only work after that fetch has assigned it.
     */
    private ResOrderItem resOrderItem;
    private String useCompanyName="";//保险公司
    /**
     * City code of the last fetched completed or pending-underwriting order; getKindList sends it
     * as the area code, so it has to be set before that call.
     */
    private String cityCode="";//地区编号
    /**
     * One bundle reused for every jump to the detail screen; each fetch overwrites the same four
     * keys, and getKindList adds kindListJson before opening OrderItemInfoActivity.
     */
    private Bundle info=new Bundle();//跳转数据
    private CarBusinessModeAdaper2 adapter=null;//适配器

    /**
     * Static filter codes shared by all instances. An empty COMPANY stands for every insurer and
     * an empty STATUS for every status; initData sends COMPANY as is and STATUS only when a status
     * label was chosen.
     */
    static String COMPANY="";//保险公司code
    static String STATUS="";//状态码
    static String M_START_TIME="";  /**开始时间*/
    static String M_END_TIME="";    /**结束时间*/

    /**
     * Rows of the insurer popup. InsuranceCompanyAdapter reads this field directly, so whatever
     * checkAccount or getPartner leaves here when the adapter draws is what appears.
     */
    private List<Partner> partnerList=new ArrayList<Partner>();
    /**
     * One-based page index for QueryOrder: onRefresh resets it to 1, onLoad increments it, and a
     * failed fetch steps it back by one.
     */
    private int PAGE=1;//第一页数据
    /**
     * Epoch millis parsed from the swiped order's date; 0 means that date was missing. All three
     * values are reset at the start of every swipe tap.
     */
    private long StartDateCI = 0;    /**记录保单中的交强险起期*/
    private long StartDateBI = 0;    /**记录保单中的商业险起期*/
    private long START_TIME = 0;     /**两种起期中较早的一个*/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate only on the first call; later calls reuse the saved tree. COMPANY is cleared
        // only here, so a fresh view starts with no insurer filter while the static STATUS keeps
        // whatever value it last had.
        if(v_root==null){
            v_root = inflater.inflate(R.layout.layout_my_normal_business,null);
            COMPANY="";
        }
        // A reused root can still be attached to the container of the previous view; Android
        // throws when a view that already has a parent is added again, so it is detached first.
        ViewGroup p = (ViewGroup) v_root.getParent();
        if (p != null) {
            p.removeView(v_root);
        }
        // Runs on every call, so each view creation builds a new adapter and starts a first-page
        // fetch.
        initViews(v_root);
        initEvents();
        return v_root;
    }
    /**
     * 初始化控件
     */
    @Override
    public void initViews(View view) {
        // Widgets are looked up from v_root rather than from the parameter; when called from
        // onCreateView both refer to the same root.
        ctv_insurance=(CheckedTextView)v_root.findViewById(R.id.ctv_my_insurance);
        ctv_status=(CheckedTextView)v_root.findViewById(R.id.ctv_my_status);
        ctv_date=(CheckedTextView)v_root.findViewById(R.id.ctv_my_date);
        ListView=(SwipeListView)v_root.findViewById(R.id.slv_my_business);

        // The same listeners are set again in initEvents; a second set simply replaces the first,
        // so the effect is unchanged.
        swipeLayout = (RefreshLayout)v_root.findViewById(R.id.refreshLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadListener(this);
        swipeLayout.setColorSchemeResources(R.color.color_font_orange,R.color.color_orange);

        // post runs the Thread object's run method on the UI thread, and Thread.run just calls the
        // wrapped Runnable, so no new thread is started; the spinner is switched on after the
        // current pass rather than during view setup.
        swipeLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        }));
        /*加载适配器*/
        adapter=new CarBusinessModeAdaper2(getMyActivity(), orderList);
        ListView.setAdapter(adapter);

        // Starts page 1 at once; its rows fill the empty orderList the adapter was just given.
        onRefresh();
        //适配器点击事件
        adapter.setOnRightItemClickListener(new CarBusinessModeAdaper2.onRightItemClickListener() {

            // Decides whether the swiped order may be deleted, using its status and the earlier of
            // its two start dates.
            @Override
            public void onRightItemClick(View v, final int position) {
                // Cleared so dates from a previously swiped row cannot leak into this decision.
                StartDateCI = 0;
                StartDateBI = 0;
                START_TIME = 0;

                // Dates are parsed with the day-only pattern, so each value is that day at 00:00.
                if(null != orderList.get(position).getStartDateCI()){
                    StartDateCI = DateUtil.string2Date(orderList.get(position).getStartDateCI(), "yyyy-MM-dd").getTime();
                }
                if(null != orderList.get(position).getStartDateBI()){
                    StartDateBI = DateUtil.string2Date(orderList.get(position).getStartDateBI(), "yyyy-MM-dd").getTime();
                }

                // Keeps the earlier non-zero date. If both are missing, START_TIME stays 0.
                if (StartDateCI == 0 && StartDateBI != 0) {//交强险起期为空，则按商业险起期
                    START_TIME = StartDateBI;
                } else if (StartDateCI != 0 && StartDateBI == 0) {//商业险起期为空，则按交强险起期
                    START_TIME = StartDateCI;
                } else if (StartDateCI != 0 && StartDateBI != 0) {//商业险和交强险都存在
                    if (StartDateCI > StartDateBI) {
                        START_TIME = StartDateBI;
                    } else {
                        START_TIME = StartDateCI;
                    }
                }
                // Formatting the current time and parsing it back drops seconds, so now is
                // truncated to the minute.
                Date d = DateUtil.string2Date(DateUtil.getCurrDate("yyyy-MM-dd HH:mm"),"yyyy-MM-dd HH:mm");
                long now = d.getTime();
                // Deletion is offered unless the status is "4" (paid) or "5" (completed); a status
                // "3" (pending payment) order is deletable only when its earliest start is not
                // after now. Example: status "3" with START_TIME one day ahead gives a positive
                // difference, so the cannot-delete dialog appears; with both dates missing
                // START_TIME is 0, the difference is negative and deletion is offered.
                if (!orderList.get(position).getOrderStatus().equals("4") &&
                        !orderList.get(position).getOrderStatus().equals("5") &&
                        (!orderList.get(position).getOrderStatus().equals("3") || START_TIME-now<=0)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
                    builder.setCancelable(false);
                    builder.setTitle("确定删除");
                    builder.setMessage("删除后数据将被移除");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Passes the position captured at swipe time; delete removes that
                            // index from orderList only after the server confirms.
                            delete(orderList.get(position).getOrderNo(), position);
                            // Closes the revealed action of the row that contains the tapped
                            // button; both buttons do this so the row never stays open after the
                            // dialog.
                            ListView.hiddenRight((View) v.getParent(), true);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ListView.hiddenRight((View) v.getParent(), true);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                } else {
                    // In the refusal dialog both buttons only close the row action; nothing is
                    // sent to the server.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
                    builder.setCancelable(false);
                    builder.setTitle("提示");
                    builder.setMessage("该状态下无法删除");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ListView.hiddenRight((View) v.getParent(), true);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ListView.hiddenRight((View) v.getParent(), true);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });
    }
    /**
     * 初始化空间事件
     */
    @Override
    public void initEvents() {
        // Re-registers the listeners already set in initViews.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadListener(this);
        /*保险公司单机事件*/
        ctv_insurance.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View arg0 ) {
                ctv_insurance.toggle();
                if(ctv_status.isChecked()&&statusPopupWindow!=null&&statusPopupWindow.isShowing()){
                    dismissStatusPopupWindow();
                }
                if(ctv_date.isChecked()&&datePopupWindow!=null&&datePopupWindow.isShowing()){
                    dismissDatePopupWindow();
                }
                if (ctv_insurance.isChecked()&&statusPopupWindow==null) {
                    showInsuranceCompanyDialog( getMyActivity() );
                } else {
                    dismisPopupWindow();
                }
            }
        });
        /*状态窗口单击事件*/
        ctv_status.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick( View arg0 ) {
                // Same pattern for the status filter: close the other two popups, then open a new
                // status list only when checked and no status popup exists, otherwise close it.
                ctv_status.toggle();
                if(ctv_insurance.isChecked()&&insurancePopupWindow!=null&&insurancePopupWindow.isShowing()){
                    dismisPopupWindow();
                }
                if(ctv_date.isChecked()&&datePopupWindow!=null&&datePopupWindow.isShowing()){
                    dismissDatePopupWindow();
                }
                if (ctv_status.isChecked()&&statusPopupWindow==null) {
                    showStatusPopupWindow( getMyActivity() );
                } else {
                    dismissStatusPopupWindow();
                }
            }
        });
        /*日期窗口单击事件*/
        ctv_date.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View arg0 ) {
                // Same pattern for the date filter; the picker is built only when the button
                // became checked and no picker dialog is held.
                ctv_date.toggle();
                if(ctv_status.isChecked()&&statusPopupWindow!=null&&statusPopupWindow.isShowing()){
                    dismissStatusPopupWindow();
                }
                if(ctv_insurance.isChecked()&&insurancePopupWindow!=null&&insurancePopupWindow.isShowing()){
                    dismisPopupWindow();
                }
                if (  ctv_date.isChecked()&&datePopupWindow==null) {
                    showDatePopupWindow( getMyActivity() );
                } else {
                    dismissDatePopupWindow();
                }
            }
        });
        /**
         * 列表项的点击事件
         */
        ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                //超出数据范围的位置不处理
                if(position == orderList.size())
                    return;
                // Two clock readings: depart is truncated to the minute for comparison with the
                // start time, now keeps seconds for the expiry check against the query-code past
                // date.
                if(orderList.get(position).getOrderStatus().equals("3")){//保单状态为待支付，跳转到支付界面
                    Date depart = DateUtil.string2Date(DateUtil.getCurrDate("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm");
                    Date now = DateUtil.string2Date(DateUtil.getCurrDate("yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
                    // The list row holds only summary fields, so the full order item is fetched by
                    // number before any decision.
                    ReqOrderItem reqOrderItem=new ReqOrderItem();
                    reqOrderItem.setAccount(ActivityUtil.Account());
                    reqOrderItem.setOrderNo( orderList.get(position).getOrderNo() );
                    reqOrderItem.setCmd( "OrderItem" );

                        try {
                            CustomHttp.getInstance( AppConfig.BASIC_URL,getMyActivity(), reqOrderItem )
                                    .showMsg( true, getResources().getString( R.string.geting ) ,false )
                                    .setInterf( new CustomHttp.Callback() {
                                        @Override
                                        public void onSuccess(String url, Res response) {
                                            // The parsed item goes into the resOrderItem field
                                            // because the SMS-code helpers and the dialog
                                            // callbacks read it later.
                                            if (response.getResult() && response.getPayload() != null && "" != response.getPayload()) {
                                                resOrderItem = JsonUtil.obj2entity( response.getPayload(), ResOrderItem.class );
                                                // start becomes the earlier of the two start
                                                // instants, each built from the row's date plus the
                                                // fetched hour, or "00:00" when the hour is empty.
                                                // Example: same day, BI hour "08:00" and no CI hour
                                                // gives a equal to eight hours in millis, which is
                                                // above 0, so the CI instant is chosen; equal
                                                // instants take BI.
                                                long start = 0;
                                                String StartDateBI = orderList.get( position ).getStartDateBI();
                                                String StartDateCI = orderList.get( position ).getStartDateCI();
                                                String StartHourBI = resOrderItem.getStartHourBI();
                                                String StartHourCI = resOrderItem.getStartHourCI();
                                                if( (StartDateBI != null && !"".equals( StartDateBI )) ){
                                                    //两种起期都存在时取较早的一个
                                                    if( (StartDateCI != null && !"".equals( StartDateCI )) ){
                                                        String BI;
                                                        String CI;
                                                        if(StartHourBI!=null && !"".equals( StartHourBI )){
                                                            BI = StartDateBI + " " + StartHourBI;
                                                        }else {
                                                            BI = StartDateBI + " " + "00:00";
                                                        }
                                                        if(StartHourCI!=null && !"".equals( StartHourCI )){
                                                            CI = StartDateCI + " " + StartHourCI;
                                                        }else {
                                                            CI = StartDateCI + " " + "00:00";
                                                        }
                                                        long a =DateUtil.string2Date( BI, "yyyy-MM-dd HH:mm" ).getTime()- DateUtil.string2Date( CI, "yyyy-MM-dd HH:mm" ).getTime();
                                                        if(a > 0){
                                                            start = DateUtil.string2Date( CI, "yyyy-MM-dd HH:mm" ).getTime();
                                                        }else {
                                                            start = DateUtil.string2Date( BI, "yyyy-MM-dd HH:mm" ).getTime();
                                                        }
                                                    }else{
                                                        //交强险起期为空则取商业险起期
                                                        String BI;
                                                        if(StartHourBI!=null && !"".equals( StartHourBI )){
                                                            BI = StartDateBI + " " + StartHourBI;
                                                        }else {
                                                            BI = StartDateBI + " " + "00:00";
                                                        }
                                                        start = DateUtil.string2Date( BI, "yyyy-MM-dd HH:mm" ).getTime();
                                                    }
                                                }else{
                                                    //商业险起期为空则取交强险起期
                                                    String CI;
                                                    if(StartHourCI!=null && !"".equals( StartHourCI )){
                                                        CI = StartDateCI + " " + StartHourCI;
                                                    }else {
                                                        CI = StartDateCI + " " + "00:00";
                                                    }
                                                    start = DateUtil.string2Date( CI, "yyyy-MM-dd HH:mm" ).getTime();//取出选择的起期
                                                }
                                                // A positive value means the policy has not started
                                                // yet and payment may go ahead; zero or negative
                                                // leads to the back-dated dialog in getDialogUtil.
                                                long untilStart = start - depart.getTime();  //起期晚于当前时间则可支付
                                                if ( untilStart > 0) {
                                                    // When the item has a query-code past date, payment
                                                    // also needs the DateUtil day difference between
                                                    // that date and now to be below zero; zero or more
                                                    // shows the expired dialog, whose second button
                                                    // re-quotes through saveCache.
                                                    if(resOrderItem.getOrderQueryPastDate()!=null && !"".equals( resOrderItem.getOrderQueryPastDate() )){
                                                        //有失效时间就做有效期比较
                                                        if(resOrderItem.getOrderQueryPastDate()!=null && !"".equals( resOrderItem.getOrderQueryPastDate() )){
                                                            long end = DateUtil.dayDiff(DateUtil.string2Date(resOrderItem.getOrderQueryPastDate(), "yyyy-MM-dd HH:mm:ss" ),now);  //投保查询码与系统当前时间
                                                            if (end>=0) {
                                                                DialogUtil.getInstance(getMyActivity(),false).showDialog("提示", "投保查询码有效期为10天，该保单已过有效期，请重出保单，谢谢！", "确定", new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View view) {
                                                                        DialogUtil.getInstance(getMyActivity()).dissMissDialog();
                                                                    }
                                                                }, "重新报价", new View.OnClickListener() {

                                                                    @Override
                                                                    public void onClick(View view) {
                                                                        saveCache(position, resOrderItem);
                                                                        DialogUtil.getInstance(getMyActivity()).dissMissDialog();
                                                                    }
                                                                }).show();
                                                            }else{
                                                                //跳转之前储存数据
                                                                ResQuotation resQuotation = ActivityUtil.getResQuotation(resOrderItem);
                                                                PreferenceUtil.getInstance(getMyActivity(), "car").setPrefString("resquote", JsonUtil.obj2Str( resQuotation ) );
                                                                ReqQuotation reqQuotation = ActivityUtil.getReqQuotation(resOrderItem);
                                                                OwnerInfo oi = new OwnerInfo();
                                                                oi.setCarOwner(orderList.get(position).getCarOwner());
                                                                reqQuotation.setOwnerInfo(oi);
                                                                PreferenceUtil.getInstance(getMyActivity(), "car").setPrefString("reqquote", JsonUtil.obj2Str( reqQuotation ) );
                                                                ResVehicleInfo resVehicleInfo = ActivityUtil.getResVehicleInfo(resOrderItem);
                                                                PreferenceUtil.getInstance(getMyActivity(), "car").setPrefString("vehicleInfo", JsonUtil.obj2Str( resVehicleInfo ) );
                                                                ReqInsure reqInsure = ActivityUtil.getReqInsure(resOrderItem);
                                                                PreferenceUtil.getInstance(getMyActivity(), "car").setPrefString("insure", JsonUtil.obj2Str( reqInsure ) );
                                                                ResInsure resInsure = ActivityUtil.getResInsure(resOrderItem);
                                                                PreferenceUtil.getInstance(getMyActivity(), "car").setPrefString("resinsure", JsonUtil.obj2Str( resInsure ) );
                                                                openActivity(InsurePayActivity.class);
                                                            }
                                                        }
                                                    }else{
                                                        // Same cache writes as the branch with a past date,
                                                        // followed by the possible SMS verification step.
                                                        ResQuotation resQuotation = ActivityUtil.getResQuotation(resOrderItem);
                                                        PreferenceUtil.getInstance(getMyActivity(), "car").setPrefString("resquote", JsonUtil.obj2Str( resQuotation ) );
                                                        ReqQuotation reqQuotation = ActivityUtil.getReqQuotation(resOrderItem);
                                                        OwnerInfo oi = new OwnerInfo();
                                                        oi.setCarOwner(orderList.get(position).getCarOwner());
                                                        reqQuotation.setOwnerInfo(oi);
                                                        PreferenceUtil.getInstance(getMyActivity(), "car").setPrefString("reqquote", JsonUtil.obj2Str( reqQuotation ) );
                                                        ResVehicleInfo resVehicleInfo = ActivityUtil.getResVehicleInfo(resOrderItem);
                                                        PreferenceUtil.getInstance(getMyActivity(), "car").setPrefString("vehicleInfo", JsonUtil.obj2Str( resVehicleInfo ) );
                                                        ReqInsure reqInsure = ActivityUtil.getReqInsure(resOrderItem);
                                                        PreferenceUtil.getInstance(getMyActivity(), "car").setPrefString("insure", JsonUtil.obj2Str( reqInsure ) );
                                                        ResInsure resInsure = ActivityUtil.getResInsure(resOrderItem);
                                                        resQuotation.getSumPremium();
                                                        PreferenceUtil.getInstance(getMyActivity(), "car").setPrefString("resinsure", JsonUtil.obj2Str( resInsure ) );
                                                        // For the one hard-coded partner code with an area
                                                        // code starting with "11", an empty SMS address in
                                                        // the fee record means a verification code must be
                                                        // entered first; otherwise payment opens directly.
                                                        // equals is called on the quotation's partner code,
                                                        // so it has to be non-null here.
                                                        if(reqQuotation.getPartnerCode().equals( "GPIC" )&& reqQuotation.getAreaCode().startsWith( "11" ) ){
                                                            if(TextUtils.isEmpty( resOrderItem.getFeeRecord().getSmsAddress() )){
                                                                // Requests a code before the input dialog appears,
                                                                // so the user has something to type.
                                                                getReqGpicApplyBuy();
                                                                final Dialog dialog = new Dialog( getMyActivity(), R.style.MyDialog );
                                                                Window dialogWindow = dialog.getWindow();
                                                                dialogWindow.setContentView( R.layout.dialog_include_input );
                                                                // Outside taps cannot close it; it closes only when
                                                                // a non-empty code is submitted.
                                                                dialog.setCanceledOnTouchOutside( false );
                                                                dialog.show();
                                                                final EditText txt_dialog_message = (EditText) dialogWindow.findViewById( R.id.txt_dialog_message );
                                                                Button but_dialog_clear = (Button) dialogWindow.findViewById( R.id.but_dialog_clear );
                                                                Button but_dialog_ok = (Button) dialogWindow.findViewById( R.id.but_dialog_ok );
                                                                but_dialog_ok.setOnClickListener( new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick( View arg0 ) {
                                                                        // An empty or blank entry only shows a toast and
                                                                        // keeps the dialog open.
                                                                        if (TextUtils.isEmpty(txt_dialog_message.getText().toString().trim())){
                                                                            Toast.makeText(getMyActivity(),"验证码不能为空",Toast.LENGTH_SHORT).show();
                                                                        }else{
                                                                            // Validation and the jump to payment happen in
                                                                            // getReqIdValid's callback; the dialog is dismissed
                                                                            // at once, whatever the server later answers.
                                                                            getReqIdValid(txt_dialog_message.getText().toString().trim());
                                                                            dialog.dismiss();
                                                                        }
                                                                    }
                                                                } );
                                                                but_dialog_clear.setOnClickListener( new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick( View arg0 ) {
                                                                        // This button asks the server for another code; the
                                                                        // text already typed is left untouched.
                                                                        getReqGpicApplyBuy();
                                                                    }
                                                                } );
                                                            }else{
                                                                openActivity(InsurePayActivity.class);
                                                            }

                                                        }else{
                                                            openActivity(InsurePayActivity.class);
                                                        }

                                                    }
                                                } else {
                                                    // Start time already reached or passed.
                                                    getDialogUtil(position, resOrderItem);
                                                }
                                            } else
                                                Toast.makeText(getMyActivity(),response.getError(), Toast.LENGTH_SHORT).show();
                                        }

                                        // Network failures show nothing in this handler.
                                        @Override
                                        public void onFailure(String url, Object request, Throwable ex) {

                                        }
                                    } )
                                    .runGet();

                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if(orderList.get(position).getOrderStatus().equals("5")){//保单状态为已完成，跳转到保单详情界面
                        // Completed orders: fetch the item, put its fields into info, then
                        // continue in getKindList, which opens the detail screen.
                        ReqOrderItem reqOrderItem=new ReqOrderItem();
                        reqOrderItem.setAccount(ActivityUtil.Account());
                        reqOrderItem.setOrderNo(orderList.get(position).getOrderNo());
                        reqOrderItem.setCmd("OrderItem");

                        try {
                            CustomHttp.getInstance(AppConfig.BASIC_URL, getMyActivity(),reqOrderItem)
                                    .showMsg(true,getResources().getString(R.string.geting),false)
                                    .setInterf(new CustomHttp.Callback() {

                                        @Override
                                        public void onSuccess(String arg0, Res response) {
                                            if(response.getResult() && response.getPayload()!=null){
                                                ResOrderItem resOrderItem=JsonUtil.json2entity(response.getPayload().toString(), ResOrderItem.class);
                                                // cityCode must be set before getKindList, which
                                                // sends it as the area code.
                                                cityCode=resOrderItem.getCityCode();
                                                info.putString("partnerCode", resOrderItem.getPartnerCode());
                                                info.putString("payLoad", response.getPayload().toString());
                                                info.putString("citycode", resOrderItem.getCityCode());
                                                info.putString("partnerName", resOrderItem.getPartnerName());
                                                getKindList();
                                            }else
                                                Toast.makeText(getMyActivity(),response.getError(), Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onFailure(String arg0, Object request, Throwable arg2) {

                                        }
                                    })
                                    .runGet();
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if (orderList.get(position).getOrderStatus().equals("6")) {//核保失败
                    ReqOrderItem reqOrderItem = new ReqOrderItem();

                    reqOrderItem.setAccount( ActivityUtil.Account() );
                    reqOrderItem.setOrderNo( orderList.get( position ).getOrderNo() );
                    reqOrderItem.setCmd( "OrderItem" );
                    try {
                        CustomHttp.getInstance( AppConfig.BASIC_URL, getMyActivity(), reqOrderItem )
                                .showMsg( true, getResources().getString( R.string.geting ), false )
                                .setInterf( new CustomHttp.Callback() {
                                    @Override
                                    public void onSuccess( String arg0, Res response ) {
                                        if (response.getResult() && response.getPayload() != null) {
                                            ResOrderItem resOrderItem = JsonUtil.json2entity(response.getPayload().toString(), ResOrderItem.class);
                                            String ci;
                                            String bi;
                                            // Empty or missing opinions become "" so neither half
                                            // of the message shows a null; when both are empty a
                                            // generic underwriting-failed prompt is shown instead.
                                            if (StringUtil.isEmpty(resOrderItem.getUnderwriteOpinionCI())) {
                                                ci = "";
                                            } else {
                                                ci = resOrderItem.getUnderwriteOpinionCI();
                                            }
                                            if (StringUtil.isEmpty(resOrderItem.getUnderwriteOpinionBI())) {
                                                bi = "";
                                            } else {
                                                bi = resOrderItem.getUnderwriteOpinionBI();
                                            }
                                            if ("".equals( ci ) && "".equals( bi )) {
                                                DialogUtil.getInstance( getMyActivity(), false ).showDialog( "提示", "核保失败是否重新报价", "取消", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick( View view ) {
                                                        DialogUtil.getInstance( getMyActivity() ).dissMissDialog();
                                                    }
                                                }, "重新报价", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick( View view ) {
                                                        saveCache( position, resOrderItem );
                                                        DialogUtil.getInstance( getMyActivity() ).dissMissDialog();
                                                    }
                                                } ).show();
                                            } else {
                                                // Example: a CI opinion "x" with an empty BI opinion
                                                // produces "x," followed by the re-quote question.
                                                DialogUtil.getInstance( getMyActivity(), false ).showDialog( "提示", ci + "," +bi + "是否重新报价", "取消", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick( View view ) {
                                                        DialogUtil.getInstance( getMyActivity() ).dissMissDialog();
                                                    }
                                                }, "重新报价", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick( View view ) {
                                                        saveCache( position, resOrderItem );
                                                        DialogUtil.getInstance( getMyActivity() ).dissMissDialog();
                                                    }
                                                } ).show();
                                            }
                                        } else {
                                            Toast.makeText( getMyActivity(), response.getError(), Toast.LENGTH_SHORT ).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure( String arg0, Object request, Throwable arg2 ) {

                                    }
                                } )
                                .runGet();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (orderList.get(position).getOrderStatus().equals("2")) {//等待核保
                    // Waiting for underwriting: the same fetch-then-getKindList path as completed
                    // orders.
                    ReqOrderItem reqOrderItem = new ReqOrderItem();

                    reqOrderItem.setAccount( ActivityUtil.Account() );
                    reqOrderItem.setOrderNo( orderList.get( position ).getOrderNo() );
                    reqOrderItem.setCmd( "OrderItem" );

                    try {
                        CustomHttp.getInstance( AppConfig.BASIC_URL, getMyActivity(), reqOrderItem )
                                .showMsg( true, getResources().getString( R.string.geting ), false )
                                .setInterf( new CustomHttp.Callback() {
                                    @Override
                                    public void onSuccess( String arg0, Res response ) {
                                        if (response.getResult() && response.getPayload() != null) {
                                            ResOrderItem resOrderItem = JsonUtil.json2entity(response.getPayload().toString(), ResOrderItem.class);
                                            cityCode = resOrderItem.getCityCode();
                                            info.putString("partnerCode", resOrderItem.getPartnerCode());
                                            info.putString("payLoad", response.getPayload().toString());
                                            info.putString("citycode", resOrderItem.getCityCode());
                                            info.putString("partnerName", resOrderItem.getPartnerName());
                                            getKindList();
                                        } else
                                            Toast.makeText( getMyActivity(), response.getError(), Toast.LENGTH_SHORT ).show();
                                    }

                                    @Override
                                    public void onFailure( String arg0, Object request, Throwable arg2 ) {

                                    }
                                } )
                                .runGet();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Asks the server to send a verification code for resOrderItem's order. Success is only
     * logged, and a failed reply shows the server error.
     */
    public void getReqGpicApplyBuy(){
        Log.e("重新获取验证码","start");
        ReqGpicApplyBuy reqGpicApplyBuy = new ReqGpicApplyBuy();
        reqGpicApplyBuy.setCmd("GpicApplyBuy");
        reqGpicApplyBuy.setOrderNo(resOrderItem.getOrderNo());
        try {
            CustomHttp.getInstance(AppConfig.BASIC_URL,getMyActivity(),reqGpicApplyBuy)
                    .showMsg(true,"数据获取中...",false)
                    .setInterf(new CustomHttp.Callback() {
                        @Override
                        public void onSuccess(String s, Res response) {
                            if(response.getResult()&&response.getPayload()!=null){
                              Log.e("重新获取验证码","success");
                            }else{
                                Toast.makeText(getMyActivity(),response.getError(),Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(String s, Object o, Throwable throwable) {

                        }
                    }).runGet();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Submits the code typed by the user for resOrderItem's order; on success opens the payment
     * screen with the partner code in its bundle.
     */
    public void getReqIdValid(String str){
        // Built before the request so the success callback can read the partner code without
        // touching resOrderItem again.
        final ReqQuotation reqQuotation = ActivityUtil.getReqQuotation( resOrderItem );

        ReqIdValid reqIdValid = new ReqIdValid();
        reqIdValid.setCmd("IdValid");
        reqIdValid.setOrderNo(resOrderItem.getOrderNo());
        reqIdValid.setIssueCode(str);
        try {
            CustomHttp.getInstance(AppConfig.BASIC_URL,getMyActivity(),reqIdValid)
                    .showMsg(true,"数据获取中...",false)
                    .setInterf(new CustomHttp.Callback() {
                        @Override
                        public void onSuccess(String s, Res response) {
                            if (response.getResult()&&response.getPayload() !=null){
                               ResIdValid resIdValid = JsonUtil.json2entity(response.getPayload().toString(),ResIdValid.class);
                                Log.e("getReqIdValid","success");
                                Bundle bundle = new Bundle();
                                bundle.putString("partnerCode",reqQuotation.getPartnerCode());
                                openActivity(InsurePayActivity.class,bundle);
                            }else {
                                Toast.makeText(getMyActivity(),response.getError(),Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(String s, Object o, Throwable throwable) {

                        }
                    }).runGet();
        } catch (Exception e) {
            e.printStackTrace();
        }




    }
    /**
     * 状态选择窗口
     */
    private void showStatusPopupWindow( Activity mActivity ) {
        // A new popup is built on every open; dismissStatusPopupWindow clears the field so the
        // next tap builds another.
        View view=mActivity.getLayoutInflater().inflate(R.layout.popupwindow_status, null);
        statusPopupWindow=new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);


        // A local variable, so the lv_status field used by the insurer popup is left unchanged.
        ListView lv_status=(ListView)view.findViewById(R.id.lv_status);
        lv_status.setAdapter(new StatusAdapter(mActivity));

        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.color_layout_background));
        statusPopupWindow.setBackgroundDrawable(dw);
        // A full-size popup shown just below the status button.
        statusPopupWindow.showAsDropDown(ctv_status);
    }
    /**
     * 日期选择窗口
     */
    private void showDatePopupWindow(  Activity mActivity  ) {
        // The picker starts on the date shown on the button when its text contains "-", parsed as
        // yyyy-MM-dd; otherwise it starts today. The placeholder text has no "-", so it always
        // falls through to today.
        final Date date;
        if(!StringUtil.isEmpty(ctv_date.getText().toString())&&
                ctv_date.getText().toString().contains("-")){
            date = DateUtil.string2Date(ctv_date.getText().toString(),"yyyy-MM-dd");
        }else{
            date = Calendar.getInstance().getTime();
        }
        // Selectable range runs from five years before today to twelve months after today.
        Calendar maxdate= Calendar.getInstance();
        maxdate.add(Calendar.MONTH, 12);
        Calendar mindate= Calendar.getInstance();
        mindate.add(Calendar.YEAR,-5);
        DateWheelView dwv = new DateWheelView(getMyActivity(),mindate,maxdate);
        dwv.setVisibility(View.VISIBLE);
        // The date button is passed to the picker; initData reads the date filter back from that
        // button's text.
        datePopupWindow = dwv.showDateDialog(ctv_date,date);
        // Not cancelable, so the dialog is closed only through the ChangeTime callbacks.
        datePopupWindow.setCancelable(false);
        dwv.setClick(new ChangeTime());
    }
    /**
     * 消除状态选择页面
     */
    public void dismissStatusPopupWindow(){
        // Clearing the field matters: the click handlers open a new popup only when it is null.
        if(statusPopupWindow!=null){
            statusPopupWindow.dismiss();
            statusPopupWindow=null;
        }
        if(ctv_status!=null)
            ctv_status.setChecked( false );
    }
    /**
     * 消除日期选择页面
     */
    private void dismissDatePopupWindow(){
        // Same null-out rule for the date picker dialog, followed by unchecking the date button.
        if(datePopupWindow!=null){
            datePopupWindow.dismiss();
            datePopupWindow=null;
        }
        ctv_date.setChecked( false );
    }

    /**
     * 生成数据请求
     */
    private void initData(){
        // Builds the QueryOrder request for PAGE from the current filters, sends it and appends
        // the result to orderList.
        ReqQueryOrder reqQueryOrder=new ReqQueryOrder();
        // Both the customer id and the account are the current account.
        reqQueryOrder.setCusotmId( ActivityUtil.Account() );
        reqQueryOrder.setAccount(ActivityUtil.Account());
        reqQueryOrder.setPageNo(PAGE);
        // Ten orders per page; onLoad asks for the next ten.
        reqQueryOrder.setPageSize(10);
        reqQueryOrder.setOptionType( "S" );
        reqQueryOrder.setCmd( "QueryOrder" );
        reqQueryOrder.setPartnerCode(COMPANY);
        // The status code is sent only after a status was picked; the button's initial text "状态"
        // is the placeholder.
        if(!(ctv_status.getText().toString().equals( "状态" ))){
            reqQueryOrder.setOrderStatus(STATUS);
        }
        // Start and end are the same picked day, giving a one-day range; the placeholder "日期"
        // means no date filter.
        if(!ctv_date.getText().equals("日期")){
            reqQueryOrder.setStartDate( ctv_date.getText().toString() );
            reqQueryOrder.setEndDate( ctv_date.getText().toString() );
        }
        // Page 1 replaces the list, later pages append; clearing before the request empties the
        // screen while it loads.
        if(PAGE==1 &&orderList != null && adapter != null){
            orderList.clear();
            adapter.notifyDataSetChanged();
        }
        try {
            CustomHttp.getInstance( AppConfig.BASIC_URL, getMyActivity(),reqQueryOrder )
                    .showMsg( true, getResources().getString( R.string.geting ) ,false )
                    .setInterf( new CustomHttp.Callback() {
                        @Override
                        public void onSuccess( String arg0, Res response ) {
                            // The pull-down spinner stops for every reply, successful or not.
                            swipeLayout.setRefreshing(false);
                            if(response.getResult() && response.getPayload()!=null){
                                ResQueryOrder resQueryOrder =JsonUtil.json2entity(response.getPayload().toString(),ResQueryOrder.class);
                                orderListadd  = resQueryOrder.getOrderList();
                                // A non-empty page is appended and RefreshLayout gets
                                // setNoData(1); an empty page gets setNoData(2) and leaves the
                                // list as it is.
                                if(orderListadd!=null&&orderListadd.size()>0){
                                    swipeLayout.setNoData(1);
                                    orderList.addAll(orderListadd);
                                    adapter.notifyDataSetChanged();
                                    if(FLAG){
                                        swipeLayout.setLoading(false);
                                    }
                                }else
                                    swipeLayout.setNoData(2);
                            }else
                                Toast.makeText( getMyActivity(), response.getError(), Toast.LENGTH_SHORT ).show();
                            // The area list is fetched only while the "area" key is absent from
                            // the "loading" preferences; getArea fills that key and saveCache
                            // reads it. This check runs after success, failure and a thrown
                            // exception alike.
                            if(!PreferenceUtil.getInstance( getMyActivity(), "loading" ).hasKey( "area" ))
                                getArea();
                        }
                        @Override
                        public void onFailure( String arg0, Object request, Throwable arg2 ) {
                            swipeLayout.setRefreshing(false);
                            if(FLAG){
                                swipeLayout.setLoading(false);
                            }
                            // Undoes onLoad's increment so the next load asks for the same page
                            // again. Example: PAGE 3 fails, drops back to 2, and the next onLoad
                            // requests 3 again.
                            if(PAGE>1){
                                PAGE--;
                            }
                            Toast.makeText( getMyActivity(), "数据获取失败", Toast.LENGTH_SHORT ).show();
                            if(!PreferenceUtil.getInstance( getMyActivity(), "loading" ).hasKey( "area" ))
                                getArea();
                        }
                    } )
                    .runGet();

        } catch (Exception e) {
            // Even when the request could not be built or sent, the area fetch still gets its
            // chance.
            if(!PreferenceUtil.getInstance( getMyActivity(), "loading" ).hasKey( "area" ))
                getArea();
            e.printStackTrace();
        }
    }
    /**
     * 更新状态
     */
    public void update(){
        // Only redraws the current rows; no data is fetched.
        if(adapter!=null){
            adapter.notifyDataSetChanged();

        }
    }
    /**
     * 保险公司窗口选择
     */
    private void showInsuranceCompanyDialog( Activity mActivity ) {
        // Reuses the status popup layout and list id. checkAccount fills lv_status at once or
        // after getPartner's reply.
        View view = mActivity.getLayoutInflater().inflate( R.layout.popupwindow_status, null );
        insurancePopupWindow = new PopupWindow( view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
        lv_status = (ListView) view.findViewById( R.id.lv_status );
        checkAccount(mActivity);

        ColorDrawable dw = new ColorDrawable( getResources().getColor( R.color.color_layout_background ) );
        insurancePopupWindow.setBackgroundDrawable( dw );
        insurancePopupWindow.showAsDropDown( ctv_insurance );
    }
    /**
     * 消除保险公司选择页面
     */
    public void dismisPopupWindow(){
        // Same null-out rule as the status popup, so the insurer click handler builds a new list
        // next time.
        if(insurancePopupWindow!=null){
            insurancePopupWindow.dismiss();
            insurancePopupWindow=null;
        }
        if(ctv_insurance!=null)
            ctv_insurance.setChecked( false );
    }

    /**
     * 业务管理，删除保单接口
     * @param orderNo
     * @param position
     */
    public void delete(String orderNo,final int position){
        // Option type "D" with the order number asks the server to delete the order; the row is
        // removed locally only on a successful reply with a payload.
        ReqOederStatus reqOederStatus = new ReqOederStatus();
        reqOederStatus.setOptionType("D");
        reqOederStatus.setOrderNo(orderNo);
        reqOederStatus.setCmd("OederStatus");
        try {
            CustomHttp.getInstance( AppConfig.BASIC_URL, getMyActivity(),reqOederStatus )
                    .showMsg( true, getResources().getString( R.string.geting ) ,false )
                    .setInterf(new CustomHttp.Callback() {
                @Override
                public void onSuccess(String url, Res response) {
                    if(response.getResult() && response.getPayload()!=null){
                        // position is the index from the swipe; for the right row to go, orderList
                        // must not have been reloaded between the swipe and this reply.
                        orderList.remove(position);
                        adapter.notifyDataSetChanged();
                    }else{
                        Toast.makeText(getMyActivity(),response.getError(),Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(String arg0, Object request, Throwable arg2) {
                }
            }).runGet();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 保险公司选择
     * @param companyName
     */
    public void getMyBusinessByCompany( String companyName ){
        // Four display names map to partner codes; any other name, including "全部" (all), leaves
        // COMPANY empty, and initData sends that empty code.
        COMPANY="";
        if("长安".equals( companyName )){
            COMPANY="CAIC";
        }else if("太平洋".equals( companyName )){
            COMPANY="CPIC";
        }else if("大地".equals( companyName )){
            COMPANY="CCIC";
        }else if("中国人寿".equals( companyName )){
            COMPANY="GPIC";
        }

        // STATUS is re-derived from the status button text, so changing the insurer keeps the
        // chosen status. The placeholder text matches no label and keeps the old STATUS, which
        // initData does not send anyway. Example: "待支付" yields "3".
        if(ctv_status.getText().toString().equals("未完成")){
            STATUS="1";
        }else if(ctv_status.getText().toString().equals("待核保")){
            STATUS="2";
        }else if(ctv_status.getText().toString().equals("待支付")){
            STATUS="3";
        }else if(ctv_status.getText().toString().equals("已支付")){
            STATUS="4";
        }else if(ctv_status.getText().toString().equals("落地失败")){
            STATUS="8";
        }else if(ctv_status.getText().toString().equals("核保失败")){
            STATUS="6";
        }else if(ctv_status.getText().toString().equals("支付失败")){
            STATUS="7";
        }else if(ctv_status.getText().toString().equals("已完成")){
            STATUS="5";
        }else if(ctv_status.getText().toString().equals("全部")){
            STATUS="";
        }
        // Cleared at once so old rows vanish while page 1 loads; onRefresh then resets PAGE and
        // fetches.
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
     * 状态选择
     */
    private void getMyBusinessByStatus(String result){
        // Reset first so a label that matches nothing means no status filter.
        STATUS="";
        if(result.equals("未完成")){
            STATUS="1";
        }else if(result.equals("待核保")){
            STATUS="2";
        }else if(result.equals("待支付")){
            STATUS="3";
        }else if(result.equals("已支付")){
            STATUS="4";
        }else if(result.equals("落地失败")){
            STATUS="8";
        }else if(result.equals("核保失败")){
            STATUS="6";
        }else if(result.equals("支付失败")){
            STATUS="7";
        }else if(result.equals("已完成")){
            STATUS="5";
        }else if(result.equals("全部")){
            STATUS="";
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



    /**跳转界面
     */
    private void getKindList( ){
        // Risk code "0501" is sent by every request in this class that carries one; the area comes
        // from the order item fetched just before.
        ReqKindProject reqKindProject = new ReqKindProject();
        reqKindProject.setRiskCode( "0501" );
        reqKindProject.setAreaCode( cityCode );
        reqKindProject.setCmd( "KindProject" );
        try {
            CustomHttp.getInstance( AppConfig.BASIC_URL, getMyActivity(),reqKindProject )
                    .showMsg( true, "信息获取中...",false )
                    .setInterf( new CustomHttp.Callback() {
                        @Override
                        public void onSuccess( String arg0, Res response ) {
                            if(response.getResult() && response.getPayload()!=null){
                                ResKindProject resKindProject=JsonUtil.json2entity(response.getPayload().toString(), ResKindProject.class);
                                // Only the first kind in the response is used; its detail list
                                // goes to the detail screen as JSON beside the order payload
                                // already in info.
                                Kind kind=JsonUtil.json2entity(JsonUtil.obj2Str(resKindProject.getKindList().get(0)), Kind.class);
                                String kindListJson = JsonUtil.obj2Str(kind.getKindDetailList());
                                info.putString("kindListJson", kindListJson);
                                openActivity(OrderItemInfoActivity.class,info);
                            }else
                                Toast.makeText(getMyActivity(),response.getError(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure( String arg0, Object request, Throwable arg2 ) {

                        }
                    } )
                    .runGet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 储存缓存，用于重新报价用
     * @param position
     * @param resOrderItem
     */
    private void saveCache(int position,ResOrderItem resOrderItem){
        // Clears cached keys through ActivityUtil, rebuilds the area selection from the cached
        // area JSON and the order's city code, and records the order through saveExpired with "2"
        // before opening the price query screen with the row's vehicle data.
        ActivityUtil.removeKey(getMyActivity());
        ActivityUtil.setArea(JsonUtil.json2entity(PreferenceUtil.getInstance( getMyActivity(), "loading" ).getPrefString( "area", "" ), ResArea.class), resOrderItem.getCityCode(), getMyActivity() );
        ActivityUtil.saveExpired(getMyActivity(),resOrderItem,"2");
        // Local bundle, separate from the info field used for the detail screen.
        Bundle info = new Bundle();
        MyVehicleInfo myVehicleInfo=new MyVehicleInfo();
        myVehicleInfo.setCarowner(orderList.get(position).getCarOwner());
        myVehicleInfo.setLicno(orderList.get(position).getLicenseNo());
        // The frame number is copied only when the order item carries car info.
        if(resOrderItem.getCarInfo()!=null){
            myVehicleInfo.setFrameno(resOrderItem.getCarInfo().getFrameNo());
        }
        info.putSerializable("myVehicleInfo", myVehicleInfo);
        openActivity(QueryPriceCarActivity.class,info);
    }
    /**
     * 弹出对话框（用于有问题保单处理）
     * @param position
     * @param resOrderItem
     */
    private void getDialogUtil(final int position, final ResOrderItem resOrderItem){
        // The message says the policy is back-dated and cannot be paid; the second button starts
        // re-quoting from the tapped row through saveCache.
        DialogUtil.getInstance( getMyActivity(), false ).showDialog( "提示", "倒签单，不能支付!", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.getInstance( getMyActivity() ).dissMissDialog();
            }
        }, "重新报价", new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                saveCache(position,resOrderItem);
                DialogUtil.getInstance( getMyActivity() ).dissMissDialog();
            }
        } ).show();
    }
    /**
     * 获取地区名称列表
     */
    private void getArea(){
        // Fetches the area list for risk code "0501" and stores the payload JSON under "area" in
        // the "loading" preferences, after which initData stops calling it.
        ReqArea req = new ReqArea();
        req.setCmd("Area");
        req.setRiskCode("0501");
        try {
            CustomHttp.getInstance(AppConfig.BASIC_URL, getMyActivity(), req)
                    .showMsg(true,"正在获取地区信息...",false)
                    .setInterf(new CustomHttp.Callback() {
                        @Override
                        public void onSuccess(String url, Res res) {
                            TLog.e("area", JsonUtil.obj2Str(res.getPayload()));
                            if (res.getResult()&&res.getPayload()!=null){
                                PreferenceUtil.getInstance( getMyActivity(), "loading" ).setPrefString("area", JsonUtil.obj2Str(res.getPayload()));
                            }
                        }

                        @Override
                        public void onFailure(String s, Object o, Throwable throwable) {
                            // Failure is only logged; the key stays absent, so initData tries
                            // again after its next reply.
                            TLog.e("",""+throwable.getMessage());
                        }
                    })
                    .runGet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 按账号配置加载保险公司列表
     * @param mActivity
     */
    private void checkAccount( Activity mActivity ){
        // Rebuilt on every insurer popup open. When the account's "dedicate" flag is set, rows
        // come from the comma-separated "partner" preference with an all row first; otherwise they
        // are loaded from the server.
        partnerList.clear();
        if(PreferenceUtil.getInstance( getMyActivity(), "account" ).getPrefBoolean( "dedicate",false )){
            String[] partnerName = PreferenceUtil.getInstance( getMyActivity(), "account" ).getPrefString( "partner", "" ).split( "," );
            Partner p0 = new Partner();
            p0.setPartnerName( "全部" );
            partnerList.add(p0);
            // Example: a "partner" value holding two codes gives three rows, all first and then
            // one per code. Only two codes get display names here; any other code is stored with
            // no name set. An empty preference splits into a single empty code, so one extra row
            // still appears.
            for(int i=0;i<partnerName.length;i++){
                Partner p = new Partner();
                if("CAIC".equals( partnerName[i] )){
                    p.setPartnerName( "长安" );
                }else if("CPIC".equals( partnerName[i] )){
                    p.setPartnerName( "太平洋" );
                }
                p.setPartnerCode( partnerName[i] );
                partnerList.add(p);
            }
            // The adapter reads partnerList, which was filled in place just above.
            lv_status.setAdapter( (new InsuranceCompanyAdapter(partnerList,mActivity) ));
        }else{
            getPartner(mActivity);
        }
    }
    /**
     * 获取公司列表
     * @param mActivity
     */
    private void getPartner( final Activity mActivity ){
        // Loads the partner list from the server for risk code "0501", with no area code set, and
        // shows it in the insurer popup.
        ReqPartner reqPartner=new ReqPartner();
        reqPartner.setAreaCode( null);
        reqPartner.setRiskCode( "0501" );
        reqPartner.setCmd("Partner");
        try {
            CustomHttp.getInstance( AppConfig.BASIC_URL, getMyActivity(),reqPartner )
                    .showMsg( true, getResources().getString( R.string.geting ) ,false )
                    .setInterf( new CustomHttp.Callback() {
                        @Override
                        public void onSuccess( String arg0, Res response ) {
                            if(response.getResult() && response.getPayload()!=null){
                                ResPartner resPartner = JsonUtil.json2entity(response.getPayload().toString(),ResPartner.class);
                                if(resPartner.getPartners()!=null){
                                    // The server list replaces the field and gets the all row
                                    // appended at the end, unlike the dedicated path where it
                                    // comes first. The field is replaced before the adapter is set
                                    // because the adapter reads it.
                                    partnerList=resPartner.getPartners();
                                    Partner p = new Partner();
                                    p.setPartnerName( "全部" );
                                    partnerList.add( p );
                                    lv_status.setAdapter(new InsuranceCompanyAdapter(partnerList,mActivity));
                                }
                            }
                        }
                        @Override
                        public void onFailure( String arg0, Object request, Throwable arg2 ) {

                        }
                    } )
                    .runGet();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Date picker callbacks: confirm reloads page 1 with the picked day, cancel drops the date
     * filter and reloads.
     */
    class ChangeTime implements DateWheelView.Click{

        @Override
        public void onClick(View v) {
            // Closing also unchecks the date button and clears the dialog field.
            dismissDatePopupWindow();
            // STATUS is re-derived from the status label exactly as in getMyBusinessByCompany
            // before page 1 is reloaded.
            STATUS = "";
            if(ctv_status.getText().toString().equals("未完成")){
                STATUS="1";
            }else if(ctv_status.getText().toString().equals("待核保")){
                STATUS="2";
            }else if(ctv_status.getText().toString().equals("待支付")){
                STATUS="3";
            }else if(ctv_status.getText().toString().equals("已支付")){
                STATUS="4";
            }else if(ctv_status.getText().toString().equals("落地失败")){
                STATUS="8";
            }else if(ctv_status.getText().toString().equals("核保失败")){
                STATUS="6";
            }else if(ctv_status.getText().toString().equals("支付失败")){
                STATUS="7";
            }else if(ctv_status.getText().toString().equals("已完成")){
                STATUS="5";
            }else if(ctv_status.getText().toString().equals("全部")){
                STATUS="";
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

        @Override
        public void onCancel(View v) {
            dismissDatePopupWindow();
            // Restoring the placeholder makes initData omit the date range; getMyBusinessByStatus
            // then maps the current status label and reloads.
            ctv_date.setText("日期");
            getMyBusinessByStatus(ctv_status.getText().toString());
        }
    }
    /*保险公司适配器*/
    class InsuranceCompanyAdapter extends BaseAdapter{
        private LayoutInflater mInflater=null;


        /**
         * The list argument is not kept; row count and rows come from the partnerList field each
         * time the list asks.
         */
        public InsuranceCompanyAdapter(List<Partner>partnerList, Activity mActivity){
            mInflater=LayoutInflater.from(mActivity);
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
            ViewHolder viewHolder=null;
            if(convertView==null){
                convertView=mInflater.inflate(R.layout.popupwindow_programme_item, null);
                viewHolder=new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder=(ViewHolder)convertView.getTag();
            }

            // The listener is reset on every bind so a recycled row uses its current position.
            viewHolder.ctv_insurance_company.setText( partnerList.get(position).getPartnerName() );
            viewHolder.ctv_insurance_company.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View arg0 ) {
                    ((CheckedTextView)arg0).toggle();
                    // The popup closes first, then the header shows the chosen name and the list
                    // reloads from page 1 with the matching code.
                    dismisPopupWindow();
                    ctv_insurance.setText(partnerList.get(position).getPartnerName());
                    getMyBusinessByCompany( partnerList.get(position).getPartnerName() );
                }
            });
            return convertView;
        }

        class ViewHolder{
            CheckedTextView ctv_insurance_company=null;
            public ViewHolder(View convertView) {
                ctv_insurance_company=(CheckedTextView)convertView.findViewById(R.id.ctv_insurance_company);
            }
        }

    }
    /*状态适配器*/
    class StatusAdapter extends BaseAdapter{

        /**
         * Labels in popup order. Inside this adapter the array hides the fragment's static STATUS,
         * so STATUS here is the label list, not the filter code.
         */
        private String[] STATUS={"全部","未完成","待核保","待支付","已支付","已完成","支付失败","核保失败","落地失败"};
        public StatusAdapter( Activity mActivity ) {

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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoler viewHolder=null;
            if(convertView==null){
                convertView=getMyActivity().getLayoutInflater().inflate(R.layout.popupwindow_status_item, null);
                viewHolder=new ViewHoler(convertView);

                convertView.setTag(viewHolder);
            }else{
                viewHolder=(ViewHoler)convertView.getTag();
            }

            // The row whose label equals the header text is shown checked, marking the active
            // filter when the popup reopens.
            if(STATUS[position].equals(ctv_status.getText().toString())){
                viewHolder.ctv_status.setChecked(true);

            }else{
                viewHolder.ctv_status.setChecked(false);
            }
            viewHolder.ctv_status.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View arg0 ) {
                    ((CheckedTextView)arg0).toggle();
                    dismissStatusPopupWindow();
                    // The header takes the tapped row's text, and getMyBusinessByStatus maps it to
                    // a code and reloads.
                    ctv_status.setText( ((CheckedTextView)arg0).getText().toString() );
                    getMyBusinessByStatus(ctv_status.getText().toString());
                }
            } );
            viewHolder.ctv_status.setText( STATUS[position] );
            return convertView;
        }
        class ViewHoler{
            CheckedTextView ctv_status=null;
            public ViewHoler(View convertView) {
                ctv_status=(CheckedTextView)convertView.findViewById(R.id.ctv_status);
            }
        }

    }

    @Override
    public void onLoad() {
        // Shows the footer text during load-more; onRefresh hides it again.
        swipeLayout.isHideText(View.VISIBLE);
        // Moves to the next page and sets FLAG so initData ends the load-more indicator.
        PAGE++;
        FLAG=true;

        initData();
    }

    @Override
    public void onRefresh() {
         // Pull-down hides the footer text and restarts from page 1, which initData treats as a
         // full replacement of orderList.
         swipeLayout.isHideText(View.GONE);
         PAGE=1;
         initData();
    }
}
