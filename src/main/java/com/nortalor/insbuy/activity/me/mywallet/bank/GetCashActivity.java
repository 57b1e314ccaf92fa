/*
 * Shows the cash-out layout under a header titled with the get_cash string, and tapping the
 * ll_add_bank_card view opens AddBankCardActivity. The click listener is attached in initViews, so
 * initEvents has nothing left to wire. The lifecycle overrides only report to the monitoring agent
 * before calling super.
 */
package com.nortalor.insbuy.activity.me.mywallet.bank;

import android.os.Bundle;
import android.view.View;

import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class GetCashActivity extends BaseInsbuyActivity implements TraceFieldInterface {

    @Override
    protected void contentView() {
        setContentView(R.layout.layout_me_wallet_getcash);
    }

    View ll_add_bank_card;
    @Override
    protected void initViews() {
        initHead();
        initViewVisible(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
        initViewTitle(R.string.get_cash);
        // Looked up after the header is set up; this is the only view the screen wires itself.
        ll_add_bank_card = findViewById(R.id.ll_add_bank_card);
        ll_add_bank_card.setOnClickListener(this);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The base class sees every click first; the switch handles only the add-card view and
        // lets any other id pass with no action here.
        super.onClick(v);
        switch(v.getId()){
            case R.id.ll_add_bank_card:
                openActivity(AddBankCardActivity.class);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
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
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
