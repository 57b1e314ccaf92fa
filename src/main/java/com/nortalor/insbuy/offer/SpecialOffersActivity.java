/*
 * Shows a list of offer activities fetched from the server and opens a detail screen for the
 * tapped item. initViews sets the header and finds the list view, then starts the request; the
 * success callback parses the payload, caches the raw JSON in preferences, and binds an adapter
 * built from the parsed list. initEvents registers this activity as the item-click listener. A
 * click reads the title and URL from the same list that backs the adapter and passes them, with
 * the position, to SpecialOffersInfoActivity. The lifecycle overrides report each stage to the
 * tracing agent before calling the superclass.
 */
package com.nortalor.insbuy.offer;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.adapter.SpecialOffersAdapter;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.telnedex.activity.api.ActivityNewInfo;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.mobile.activity.request.ReqListActivity;
import com.telnedex.mobile.activity.response.ResListActivity;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class SpecialOffersActivity extends BaseInsbuyActivity implements AdapterView.OnItemClickListener,
        TraceFieldInterface {
    private ListView lv_offers;
    /**
     * Stays null until a request succeeds; rows only exist after an adapter built from this same
     * list is set, so every clicked position is a valid index.
     */
    private List<ActivityNewInfo> listActivityInfo;
    private SpecialOffersAdapter adapter;
    @Override
    protected void contentView() {
        setContentView(R.layout.layout_specialoffers);
    }

    @Override
    protected void initViews() {
        super.initHead();
        super.initViewVisible(View.VISIBLE,View.GONE,View.GONE,View.VISIBLE,View.GONE,View.GONE);
        txt_head_centre.setText("优惠活动");
        lv_offers= (ListView) findViewById(R.id.lv_offers);
        // The request is started here, so it runs once each time initViews runs.
        initData();
    }

    @Override
    protected void initEvents() {
        // Uses lv_offers, which initViews assigns, so this must run after initViews or it throws
        // NullPointerException.
        lv_offers.setOnItemClickListener(this);
    }
    public void initData(){
        getActivityList();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The enter and exit calls bracket the handler so the agent can time the click.
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        Bundle bundle=new Bundle();
        bundle.putInt("position",position);
        bundle.putString("title",listActivityInfo.get(position).getTitle());
        bundle.putString("url",listActivityInfo.get(position).getEnterUrl());
        openActivity(SpecialOffersInfoActivity.class,bundle);
        NBSEventTraceEngine.onItemClickExit();
    }
    /**
     * Sends a GET request with cmd "ListActivity" to AppConfig.ACTIVITYS_URL and shows a progress
     * message while it waits.
     */
    private void getActivityList() {
        ReqListActivity reqListActivity = new ReqListActivity();
        reqListActivity.setCmd("ListActivity");
        try {
            CustomHttp.getInstance(AppConfig.ACTIVITYS_URL, this, reqListActivity)
                    .showMsg(true, "正在获取活动列表...", false)
                    .setInterf(new CustomHttp.Callback() {
                        @Override
                        public void onSuccess(String url, Res res) {
                            ResListActivity resListActivity;
                            // Only a successful result that has a payload is handled; anything
                            // else leaves the list unchanged.
                            if (res.getResult() && res.getPayload() != null) {
                                resListActivity = JsonUtil.json2entity(res.getPayload().toString(), ResListActivity.class);
                                // The raw payload is cached under key activityList in the
                                // "activity" preferences, even when parsing yields no list.
                                PreferenceUtil.getInstance(SpecialOffersActivity.this, "activity").setPrefString("activityList", res.getPayload().toString());
                                // If parsing returns null or has no list, the previous adapter and
                                // data stay in place.
                                if (resListActivity != null && resListActivity.getlInfos() != null) {
                                    listActivityInfo = resListActivity.getlInfos();
                                    adapter=new SpecialOffersAdapter(SpecialOffersActivity.this,listActivityInfo);
                                    lv_offers.setAdapter(adapter);
                                }
                            }
                        }
                        // Failures are ignored, so the screen keeps whatever it showed before and
                        // no error appears.
                        @Override
                        public void onFailure(String url, Object o, Throwable error) {

                        }

                    })
                    .runGet();
        } catch (Exception e) {
            // Exceptions thrown while building or sending the request are only printed, and the
            // list stays empty.
            e.printStackTrace();
        }
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each lifecycle hook reports to the agent first and then calls the superclass.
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
