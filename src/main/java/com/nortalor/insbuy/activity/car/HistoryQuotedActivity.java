/*
 * Shows the past quotations for one vehicle, decoded from the JSON in the launching intent's
 * "payLoad" extra, and opens the details of any quotation the user taps. initViews binds the views
 * and loads the list into a HistoryQuotedAdaper. A tap sends a "ListQuotationItem" GET request for
 * that row's quotation number. A successful payload is forwarded, with licno, carowner and the
 * incoming "resLastQuoted" extra, to AnyQuotedPriceActivity. The lifecycle overrides report start,
 * stop, post-create and post-resume to the NBS monitoring classes before calling super.
 */
package com.nortalor.insbuy.activity.car;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.adapter.HistoryQuotedAdaper;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.telnedex.account.api.MyQuotationInfo;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.Constants;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.mobile.account.request.ReqListQuotationItem;
import com.telnedex.mobile.account.response.ResListMyQuotaion;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近报价   历史记录
 */
@NBSInstrumented
public class HistoryQuotedActivity extends BaseInsbuyActivity implements
        AdapterView.OnItemClickListener, TraceFieldInterface {
    private TextView tv_licno;
    private ListView lv_context;
    private HistoryQuotedAdaper adapter;
    /**
     * initData replaces this list with the decoded quotations, and onItemClick indexes into it by
     * row position, so it must stay the same list the adapter shows.
     */
    List<MyQuotationInfo> quoList = new ArrayList<MyQuotationInfo>();
    /**
     * Filled from the intent in initData and passed on unchanged in the bundle for the next
     * screen, together with carowner.
     */
    String licno = "";
    String carowner = "";

    @Override
    protected void contentView() {
        setContentView(R.layout.layout_historyquoted);
    }

    @Override
    protected void initViews() {
        initHead();
        initViewVisible(View.VISIBLE, View.GONE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE,
                View.INVISIBLE);
        initViewTitle(R.string.historyquoted);

        tv_licno = (TextView) findViewById(R.id.tv_licno);
        lv_context = (ListView) findViewById(R.id.lv_historycontext);
        // Must run after the two findViewById calls, because initData sets the adapter and the
        // text on those views.
        initData();
    }

    private void initData() {
        if (getIntent() != null) {
            licno = getIntent().getStringExtra("licno");
            carowner = getIntent().getStringExtra("carowner");
            // The "payLoad" extra must hold JSON that maps to ResListMyQuotaion, because res is
            // dereferenced right away to get the list.
            ResListMyQuotaion res = JsonUtil.json2entity(getIntent()
                    .getStringExtra("payLoad"), ResListMyQuotaion.class);
            quoList = res.getQuotationInfos();
            adapter = new HistoryQuotedAdaper(this, quoList);
            lv_context.setAdapter(adapter);

            // Reads the "licno" extra again, so it shows the same value stored in the licno field.
            tv_licno.setText(getIntent().getStringExtra("licno"));
        }
    }

    @Override
    protected void initEvents() {
        lv_context.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Paired with onItemClickExit at the end; the catch below lets that exit call still run
        // when building or sending the request throws.
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        ReqListQuotationItem reqListQuotationItem = new ReqListQuotationItem();
        reqListQuotationItem.setAccount(Constants.ACCOUNT);
        // The row position picks the entry directly, so tapping the third row (position 2)
        // requests quoList.get(2)'s quotation number.
        reqListQuotationItem.setQuotaion_no(quoList.get(position)
                .getQuotation_no());
        reqListQuotationItem.setCmd("ListQuotationItem");
        try {
            // The request goes to AppConfig.QUOTATION_URL with R.string.geting passed as the
            // progress message; runGet sends it and the callback handles the reply.
            CustomHttp.getInstance(AppConfig.QUOTATION_URL, this,
                    reqListQuotationItem)
                    .showMsg(true,
                            getResources().getString(R.string.geting), false)
                    .setInterf(new CustomHttp.Callback() {
                        @Override
                        public void onSuccess(String url, Res response) {
                            // Only a true result with a non-null payload opens the detail screen;
                            // a true result with a null payload does nothing, and a false result
                            // shows response.getError() as a toast.
                            if (response.getResult()) {
                                if (response.getPayload() != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("licno", licno);
                                    bundle.putString("carowner", carowner);
                                    bundle.putString("payLoad", response
                                            .getPayload().toString());
                                    // resLastQuoted is not used here; it is copied from this
                                    // activity's own intent so the detail screen receives it too.
                                    bundle.putString("resLastQuoted",
                                            getIntent().getStringExtra(
                                                    "resLastQuoted"));
                                    openActivity(
                                            AnyQuotedPriceActivity.class,
                                            bundle);
                                }
                            } else {
                                Toast(response.getError());
                            }
                        }

                        @Override
                        public void onFailure(String url, Object msg,
                                              Throwable ex) {

                        }
                    }).runGet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        NBSEventTraceEngine.onItemClickExit();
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
        // The monitor is told before super.onStart runs, and onStop follows the same order for
        // activityStopped.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
