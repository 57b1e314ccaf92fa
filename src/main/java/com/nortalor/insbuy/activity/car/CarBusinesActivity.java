/*
 * Shows the account's customers with summary counters, opens a detail dialog when a row is tapped,
 * and deletes a customer through a row's right-hand button. Loading is a chain of GET requests.
 * initViews starts the summary-count request, and that request's success or failure starts the
 * list request. A list reply then fetches tags and, when the "loading" preferences have no "area"
 * key, fetches area data. The tapped customer, the alert counts, the adapter and two counter views
 * are held in static fields, so the static getAdapter can update the screen; onDestroy clears
 * them, which turns that call into a no-op.
 */
package com.nortalor.insbuy.activity.car;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.adapter.MyCarBusinesAdapter2;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.view.SwipeListView;
import com.telnedex.account.api.CustomInfo;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.Constants;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.log.TLog;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.mobile.account.request.ReqDelCustom;
import com.telnedex.mobile.account.request.ReqGetSumCustom;
import com.telnedex.mobile.account.request.ReqGetTags;
import com.telnedex.mobile.account.request.ReqListCustom;
import com.telnedex.mobile.account.response.ResGetSumCustom;
import com.telnedex.mobile.account.response.ResGetTags;
import com.telnedex.mobile.account.response.ResListCustom;
import com.telnedex.mobile.basic.request.ReqArea;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives right-button clicks from the adapter rows; it registers itself as that listener once
 * the list has loaded.
 */
public class CarBusinesActivity extends BaseInsbuyActivity implements MyCarBusinesAdapter2.onRightItemClickListener
{
    /**
     * Starts empty and is replaced by the server's customer list; taps and deletes index into it
     * by row position.
     */
    private List<CustomInfo> list = new ArrayList<CustomInfo>();
    private SwipeListView list_busines;
    /**
     * Null until a non-empty list arrives and again after onDestroy; getAdapter returns early
     * while it is null.
     */
    private static MyCarBusinesAdapter2 adapter;
    /**
     * The customer last tapped, taken from list; getAdapter writes new tags into this same object.
     */
    public static CustomInfo listCustomInfo;
    /**
     * Filled by the summary request and still null if that request fails, in which case the
     * counters later show "null".
     */
    public static Long weekCount;
    public static Long monthCount;
    /**
     * These alert counts are passed to the adapter and to every dialog, and getAdapter may show
     * replacement values for them.
     */
    public static Long weekAlertCount;
    public static Long monthAlertCount;
    /**
     * Tag names from GetTags; a tap before that reply arrives hands the dialog this empty list.
     */
    private List<String> listTags = new ArrayList<String>();
    private TextView txt_car_sum;
    private TextView txt_car_weekadd;
    private TextView txt_car_mothadd;
    /**
     * Static so that getAdapter, which has no instance, can update the alert counters.
     */
    private static TextView txt_car_weektx;
    private static TextView txt_car_mothtx;
    private String phone;
    
    @Override
    protected void contentView()
    {
        setContentView(R.layout.layout_car_busines);
    }
    
    @Override
    protected void initViews()
    {
        super.initHead();
        super.initViewVisible(View.VISIBLE,View.GONE,View.GONE,View.VISIBLE,View.GONE,View.VISIBLE);
        txt_head_centre.setText("我的客户");
        list_busines = (SwipeListView)findViewById(R.id.id_listview);
        txt_car_sum = (TextView)findViewById(R.id.txt_car_sum);
        txt_car_weekadd = (TextView)findViewById(R.id.txt_car_weekadd);
        txt_car_mothadd = (TextView)findViewById(R.id.txt_car_mothadd);
        txt_car_weektx = (TextView)findViewById(R.id.txt_car_weektx);
        txt_car_mothtx = (TextView)findViewById(R.id.txt_car_mothtx);
        // Begins the request chain; the list and tags arrive only through this request's
        // callbacks.
        getReqGetSumCustom();
    }
    
    @Override
    protected void initEvents()
    {
        // a tap on a customer opens its tags, reminders, policy and quote
        list_busines.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The row position indexes list directly, so list must still be the list the
                // adapter shows.
                listCustomInfo = list.get(position);
                // The dialog gets the tag list and alert counts as they stand at tap time.
                new CarBusinesDialogActivity(CarBusinesActivity.this, listTags, listCustomInfo, weekAlertCount, monthAlertCount);
            }
        });
    }
    
    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            
        }
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The context check keeps an older instance's destroy from clearing static fields that a
        // newer instance of this screen has already set.
        if (txt_car_weektx != null && txt_car_weektx.getContext() == this)
        {
            adapter = null;
            txt_car_weektx = null;
            txt_car_mothtx = null;
        }
    }
    
    /**
     * 获取客户管理列表总数
     */
    private void getReqGetSumCustom()
    {
        ReqGetSumCustom reqGetSumCustom = new ReqGetSumCustom();
        reqGetSumCustom.setAccount(Constants.ACCOUNT);
        reqGetSumCustom.setCmd("GetSumCustom");
        reqGetSumCustom.setSize(1000);
        try
        {
            CustomHttp.getInstance(AppConfig.BUSINES_URL, this, reqGetSumCustom)
                    .showMsg(true, "正在获取数据...", false).setInterf(new CustomHttp.Callback()
                    {
                        @Override
                        public void onSuccess(String url, Res response)
                        {
                            JsonUtil.obj2Str(response);
                            if (response.getResult() && response.getPayload() != null)
                            {
                                ResGetSumCustom res = JsonUtil.json2entity(response.getPayload()
                                        .toString(),
                                        ResGetSumCustom.class);
                                // The counts are stored before the adapter is built so
                                // getReqListCustom can pass the alert counts to it.
                                weekCount = res.getMyCustomInfo().getWeekCount();
                                monthCount = res.getMyCustomInfo().getMonthCount();
                                weekAlertCount = res.getMyCustomInfo().getWeekAlertCount();
                                monthAlertCount = res.getMyCustomInfo().getMonthAlertCount();
                                // String concatenation turns a null Long into the text "null"
                                // instead of throwing.
                                txt_car_sum.setText(""+res.getMyCustomInfo().getTotalCount());
                                txt_car_weekadd.setText(""+res.getMyCustomInfo().getWeekCount());
                                txt_car_mothadd.setText(""+res.getMyCustomInfo().getMonthCount());
                                txt_car_weektx.setText(""+res.getMyCustomInfo().getWeekAlertCount());
                                txt_car_mothtx.setText(""+res.getMyCustomInfo().getMonthAlertCount());
                            }
                            else
                            {
                                // An error result still falls through to the list request below.
                                Toast(response.getError() + "");
                            }
                            // The list is requested whether or not the summary succeeded, and the
                            // failure path does the same.
                            getReqListCustom();
                        }

                        public void onFailure(String url, Object request, Throwable ex)
                        {
                            getReqListCustom();
                        }
                    }).runGet();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * 获取客户管理列表
     */
    private void getReqListCustom()
    {
        ReqListCustom reqListCustom = new ReqListCustom();
        reqListCustom.setAccount(Constants.ACCOUNT);
        reqListCustom.setCmd("ListCustom");
        reqListCustom.setSize(1000);
        try
        {
            CustomHttp.getInstance(AppConfig.BUSINES_URL, this, reqListCustom)
                    .showMsg(true, "正在获取数据...", false).setInterf(new CustomHttp.Callback()
                    {
                        @Override
                        public void onSuccess(String url, Res response)
                        {
                            JsonUtil.obj2Str(response);
                            if (response.getResult() && response.getPayload() != null)
                            {
                                ResListCustom res = JsonUtil.json2entity(response.getPayload()
                                        .toString(),
                                        ResListCustom.class);
                                // The whole list is replaced. The adapter is rebuilt only when the
                                // new list has rows, so an empty reply on first load leaves no
                                // adapter.
                                list = res.getCustomInfos();
                                if (list != null && list.size() > 0)
                                {
                                    // The alert counts passed here are null if the summary request
                                    // failed.
                                    adapter = new MyCarBusinesAdapter2(CarBusinesActivity.this,list,
                                            weekAlertCount,monthAlertCount);
                                    list_busines.setAdapter(adapter);
                                    // Registered on each new adapter, because every rebuild
                                    // creates a fresh adapter that does not have the listener.
                                    adapter.setOnRightItemClickListener(CarBusinesActivity.this);
                                }
                            }
                            else
                            {
                                Toast(response.getError() + "");
                            }
                            // Tags are fetched after any answered list request, including one that
                            // reports an error, but not after a failure.
                            getGetTags();
                            // Area data is requested only until a successful reply has been cached
                            // under "area"; after that, later visits skip the request.
                            if (!PreferenceUtil.getInstance(CarBusinesActivity.this, "loading").hasKey("area"))
                            {
                                getArea();
                            }
                        }

                        public void onFailure(String url, Object request, Throwable ex)
                        {
                            if (!PreferenceUtil.getInstance(CarBusinesActivity.this, "loading").hasKey("area"))
                            {
                                getArea();
                            }
                        }
                    }).runGet();
        }
        catch (Exception e)
        {
            // A request that throws before sending still attempts the area fetch, but not the tag
            // fetch.
            if (!PreferenceUtil.getInstance(this, "loading").hasKey("area"))
            {
                getArea();
            }
            e.printStackTrace();
            
        }
    }
    
    /**
     * 获取客户标签
     */
    private void getGetTags()
    {
        ReqGetTags reqGetTags = new ReqGetTags();
        reqGetTags.setAccount(Constants.ACCOUNT);
        reqGetTags.setCmd("GetTags");
        try
        {
            CustomHttp.getInstance(AppConfig.BUSINES_URL, this, reqGetTags)
                    .showMsg(true, "正在获取数据...", false).setInterf(new CustomHttp.Callback()
                    {
                        @Override
                        public void onSuccess(String url, Res response)
                        {
                            if (response.getResult() && response.getPayload() != null)
                            {
                                ResGetTags res = JsonUtil.json2entity(response.getPayload()
                                        .toString(),
                                        ResGetTags.class);
                                // Later dialogs receive this new list; dialogs already open keep
                                // the list they were given.
                                listTags = res.getTags();
                            }
                            else
                            {
                                Toast(response.getError() + "");
                            }
                        }
                        
                        // On failure the earlier tag list, possibly empty, stays in place.
                        public void onFailure(String url, Object request, Throwable ex)
                        {
                            
                        }
                    }).runGet();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * 获取地区信息
     */
    private void getArea()
    {
        ReqArea req = new ReqArea();
        req.setCmd("Area");
        req.setRiskCode("0501");
        try
        {
            CustomHttp.getInstance(AppConfig.BASIC_URL, CarBusinesActivity.this, req)
                    .showMsg(true, "正在获取地区信息...", false)
                    .setInterf(new CustomHttp.Callback()
                    {
                        
                        @Override
                        public void onSuccess(String url, Res response)
                        {
                            // The payload is logged as JSON whether or not the result succeeded.
                            TLog.e("area", JsonUtil.obj2Str(response.getPayload()));
                            if (response.getResult() && response.getPayload() != null)
                            {
                                // The payload is stored as a JSON string, and the presence of this
                                // key is what suppresses later area requests in getReqListCustom.
                                PreferenceUtil.getInstance(CarBusinesActivity.this, "loading").setPrefString("area", JsonUtil.obj2Str(response.getPayload()));
                            }
                        }
                        
                        @Override
                        public void onFailure(String url, Object request, Throwable ex)
                        {
                            
                        }
                    }).runGet();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Static update entry point. It sets the tapped customer's tags, shows the new alert counts
     * and redraws the rows. Because listCustomInfo is the same object held in list, the changed
     * tags appear in that customer's row after notifyDataSetChanged.
     */
    @SuppressLint("InflateParams")
    public static void getAdapter(List<String> liststrTags,Long weekAlertCount,Long monthAlertCount)
    {
        // Released in onDestroy: an answer that comes after the screen is gone updates nothing.
        if (adapter == null)
        {
            return;
        }
        // listCustomInfo is set only by a tap, so this relies on a row having been tapped on the
        // current list.
        listCustomInfo.setTags(liststrTags);
        txt_car_weektx.setText(""+weekAlertCount);
        txt_car_mothtx.setText(""+monthAlertCount);
        adapter.notifyDataSetChanged();

    }
    
    @Override
    public void onRightItemClick(View v, final int position)
    {
        // The delete request is only sent here; the button is hidden right away, before the server
        // answers.
        delete(position);
        /**
         * 隐藏右侧按钮
         */
        list_busines.hiddenRight((View)v.getParent(), true);
    }
    
    /**
     * 删除客户
     * @param position 列表中的位置
     */
    public void delete(final int position)
    {
        try
        {
            ReqDelCustom reqDelCustom = new ReqDelCustom();
            reqDelCustom.setCmd("DelCustom");
            // The customer is identified to the server by owner, engine number, frame number and
            // licence number, all read from the row at this position.
            reqDelCustom.setCarowner(list.get(position).getCarowner());
            reqDelCustom.setEnginerno(list.get(position).getEnginerno());
            reqDelCustom.setFrameno(list.get(position).getFrameno());
            reqDelCustom.setLicno(list.get(position).getLicno());
            CustomHttp.getInstance(AppConfig.BUSINES_URL, this, reqDelCustom)
                    .showMsg(true, getResources().getString(R.string.geting), false)
                    .setInterf(new CustomHttp.Callback()
                    {
                        @Override
                        public void onSuccess(String url, Res response)
                        {
                            // The row is removed locally only when the server answer has both a
                            // result and a payload. Otherwise the error is shown and the row
                            // stays.
                            if (response.getResult() && response.getPayload() != null)
                            {
                                // The position captured when the button was pressed decides which
                                // entry is removed.
                                list.remove(position);
                                if (adapter != null)
                                {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            else
                            {
                                Toast(response.getError() + "");
                            }
                        }
                        // A failed request leaves the list unchanged and shows nothing.
                        public void onFailure(String url, Object request, Throwable ex)
                        {
                        }
                    }).runGet();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
