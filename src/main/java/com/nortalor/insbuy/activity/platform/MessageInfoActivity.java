/*
 * Shows one platform message's title, time and content, taken from the launching intent's "title",
 * "time" and "content" extras, under a header titled "详情". initViews binds the three text views
 * and fills them at once through initData. initEvents sends a ReadMessage request with the
 * "messageNo" extra to the message server and shows a progress message while it runs. The
 * lifecycle overrides report post-create, post-resume, start and stop to the tracing agent before
 * passing on to the superclass.
 */
package com.nortalor.insbuy.activity.platform;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.mobile.message.request.ReqReadMessage;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@SuppressWarnings("deprecation")
@NBSInstrumented
public class MessageInfoActivity extends BaseInsbuyActivity implements TraceFieldInterface {

    /**
     * Bound in initViews; initData writes into them, so initData must only run after the
     * findViewById calls.
     */
    private TextView tv_title, tv_time, tv_content;

    @Override
    protected void contentView() {
        this.setContentView(R.layout.layout_messageinfo_item);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void initViews() {
        super.initHead();
        super.initViewVisible(View.VISIBLE, View.INVISIBLE, View.INVISIBLE,
                View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
        this.txt_head_centre.setText("详情");

        tv_title = (TextView) this.findViewById(R.id.tv_title_message);
        tv_time = (TextView) this.findViewById(R.id.tv_time_message);
        tv_content = (TextView) this.findViewById(R.id.tv_content_message);
        // Called last in initViews because it needs all three views to be non-null.
        initData();
    }

    @Override
    protected void initEvents() {
        ReqReadMessage read = new ReqReadMessage();
        // The message number comes from the same intent that supplies the displayed text;
        // getStringExtra gives null when the extra is absent.
        read.setMessage_no(getIntent().getStringExtra("messageNo"));
        read.setCmd("ReadMessage");
        try {
            // The NotFoundException catch must stay above the general Exception catch: it is a
            // subclass, and Java rejects a catch that a supertype catch above it has already
            // covered.
            CustomHttp.getInstance(AppConfig.MESSAGE_URL, this, read)
                    .showMsg(true, this.getResources().getString(R.string.geting), false).setInterf(new CustomHttp.Callback() {

                @Override
                public void onSuccess(String option, Res data) {
                    if (data.getResult()) {
                    }
                }

                @Override
                public void onFailure(String option, Object method, Throwable ex) {
                }
            }).runGet();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 加载数据
     */
    private void initData() {
        // The null check guards every extra read below; with no intent the three views keep their
        // layout text.
        if (this.getIntent() != null) {
            tv_title.setText(getIntent().getStringExtra("title"));
            tv_time.setText(getIntent().getStringExtra("time"));
            // Three tab characters indent the content's first line; a missing extra shows as
            // "null" after the tabs, because string concatenation turns a null reference into that
            // text.
            tv_content.setText("\t\t\t" + getIntent().getStringExtra("content"));
        }

    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // The tracing agent is told about the event before the superclass handles it; the other
        // three overrides follow the same order.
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
