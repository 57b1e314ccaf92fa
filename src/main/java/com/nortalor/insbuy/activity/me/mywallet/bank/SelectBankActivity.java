/*
 * Inflates the layout_me_wallet_select_bank_card layout and wires nothing to it: initViews and
 * initEvents are empty, so any behaviour comes from the layout and the base class. The lifecycle
 * overrides only report start, stop, post-create and post-resume to the monitoring agent, each
 * before calling super.
 */
package com.nortalor.insbuy.activity.me.mywallet.bank;

import android.os.Bundle;

import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class SelectBankActivity extends BaseInsbuyActivity implements TraceFieldInterface {

    @Override
    protected void contentView() {
        setContentView(R.layout.layout_me_wallet_select_bank_card);
    }

    /**
     * Unlike the other wallet screens, this one calls neither initHead nor initViewTitle.
     */
    @Override
    protected void initViews() {

    }

    @Override
    protected void initEvents() {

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
