/*
 * Click handler that has its PickPhotoPreviewActivity hide or show the toolbar, with the call
 * framed by NBSEventTraceEngine enter and exit hooks so the click is traced.
 */
package com.mellarix.pickphotoview;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ToolbarToggleListener implements View.OnClickListener {
    final PickPhotoPreviewActivity activity;

    ToolbarToggleListener(PickPhotoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.hideOrShowToolbar();
        NBSEventTraceEngine.onClickEventExit();
    }
}
