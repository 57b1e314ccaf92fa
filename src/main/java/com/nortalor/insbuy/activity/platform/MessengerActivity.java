/*
 * Hosts a two-page pager, with notices at index 0 and messages at index 1, switched by tapping the
 * two header titles or by swiping. Header taps and the adapter's finishUpdate both recolour the
 * titles through clickNotice or clickMessenger, so the active title turns green. finishUpdate also
 * triggers each page's first load, counted by noticeLoads and messengerLoads. A header tap reloads
 * the chosen page every time and calls returnCondition on the other page. onRestart reloads
 * whichever page is current, and the right header text opens push settings.
 */
package com.nortalor.insbuy.activity.platform;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.fragment.messenger.MessengersFragment;
import com.nortalor.insbuy.fragment.messenger.NoticeFragment;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台通知与消息管理
 */
@NBSInstrumented
public class MessengerActivity extends BaseInsbuyActivity implements TraceFieldInterface {

    private ViewPager vp_message;
    private List<TextView> textviewList;
    /**
     * List order fixes the page indices, 0 for notices and 1 for messages; getItem and getCount
     * read this list directly.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private NoticeFragment noticeFragment;// 通知
    private MessengersFragment messengerFragment;// 消息

    /**
     * Holds -1 until the first finishUpdate, which overwrites it with the pager's current item on
     * every update.
     */
    private int currenttab = -1;
    /**
     * noticeLoads and messengerLoads stay 0 until the notice tab or the messenger tab has loaded once.
     * After that, finishUpdate only recolours the header.
     */
    private int noticeLoads = 0;
    private int messengerLoads = 0;

    @Override
    protected void contentView() {
        this.setContentView(R.layout.activity_message);
    }

    @Override
    protected void initViews() {
        initHead();
        super.initViewVisible(View.VISIBLE, View.INVISIBLE, View.VISIBLE,
                View.GONE, View.VISIBLE, View.VISIBLE);
        initViewTitle(R.string.title_notice, R.string.title_temp, R.string.title_messenger);
        // Index 0 is the left-centre title (notices) and index 1 the right-centre title
        // (messages), matching the pager indices.
        textviewList = new ArrayList<TextView>();
        textviewList.add((TextView) findViewById(R.id.txt_head_left_centre));
        textviewList.add((TextView) findViewById(R.id.txt_head_right_centre));
        txt_head_right.setText("推送设置");
        // The notice title starts highlighted because the pager opens on page 0.
        clickNotice();
        textviewList.get(0).setOnClickListener(this);
        textviewList.get(1).setOnClickListener(this);

        txt_head_left_centre.measure(0, 0);
        // vp_message is only found here, so initFragment, which sets its adapter, depends on
        // initViews running before initEvents.
        vp_message = (ViewPager) findViewById(R.id.vp_message);
    }

    @Override
    protected void initEvents() {
        initFragment();
        txt_head_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The base class sees the click first; the switch below then handles this screen's own
        // ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txt_head_left_centre:
                // Switches the pager with a smooth scroll, then forces the notice highlight and
                // reloads notices.
                vp_message.setCurrentItem(0, true);
                clickNotice();
                // The null guards create a fragment only if none exists yet; a fragment created
                // here is not added to fragmentList.
                if (messengerFragment == null) {
                    messengerFragment = new MessengersFragment();
                }
                // Leaving the messages page closes its popup window and calls returnCondition
                // before the notice page reloads.
                messengerFragment.dismisPopupWindow();
                messengerFragment.returnCondition();
                if (noticeFragment == null) {
                    noticeFragment = new NoticeFragment();
                }
                noticeFragment.getMessageByTime("");

                break;
            case R.id.txt_head_right_centre:
                vp_message.setCurrentItem(1, true);
                clickMessenger();
                if (noticeFragment == null) {
                    noticeFragment = new NoticeFragment();
                }
                // Leaving the notice page calls its returnCondition, then the messages page
                // reloads through initData.
                noticeFragment.returnCondition();
                if (messengerFragment == null) {
                    messengerFragment = new MessengersFragment();
                }
                messengerFragment.initData();
                break;
            case R.id.txt_head_right:
                // The right header text leads to the push-settings screen.
                openActivity(PlatformMessengerPushActivity.class);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 加载Fragment
     */
    private void initFragment() {
        // Fresh instances replace any fragment the null guards may have created earlier, and these
        // same two instances go into fragmentList.
        noticeFragment = new NoticeFragment();
        messengerFragment = new MessengersFragment();
        fragmentList.add(noticeFragment);// 通知
        fragmentList.add(messengerFragment);// 消息
        // The adapter uses the support fragment manager, and getItem always hands back the
        // instances held in fragmentList.
        vp_message.setAdapter(new MessageAdapter(getSupportFragmentManager()));
    }

    /**
     * viewPage适配器
     */
    class MessageAdapter extends FragmentStatePagerAdapter {

        public MessageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int posititon) {
            // The position indexes fragmentList directly; getCount limits it to 0 or 1.
            return fragmentList.get(posititon);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // The pager calls finishUpdate once a change to the shown pages is complete, so this
            // is where swipes and programmatic switches both end up.
            super.finishUpdate(container);
            // current and currenttab are both read from getCurrentItem, so the switch handles the
            // page shown after each update.
            int current = vp_message.getCurrentItem();
            currenttab = vp_message.getCurrentItem();
            if (current == currenttab) {
                switch (currenttab) {
                    case 0:
                        // Example: the first time page 0 settles, noticeLoads is 0, so notices
                        // load and the counter becomes 1; later updates on page 0 only recolour
                        // the titles.
                        if (noticeLoads == 0) {
                            if (noticeFragment == null) {
                                noticeFragment = new NoticeFragment();
                            }
                            noticeFragment.getMessageByTime("");
                            noticeLoads++;
                        }
                        clickNotice();
                        break;
                    case 1:
                        // Same as above for page 1: initData runs on the first update only, and
                        // messengerLoads then stays at 1 or more.
                        if (messengerLoads == 0) {
                            if (messengerFragment == null) {
                                messengerFragment = new MessengersFragment();
                            }
                            messengerFragment.initData();
                            messengerLoads++;
                        }
                        clickMessenger();
                        break;
                    default:
                        break;
                }
            } else {
                currenttab = vp_message.getCurrentItem();
            }

        }
    }

    /**
     * Left title green and right title black; clickMessenger is the mirror image. Both views come
     * from the base class.
     */
    private void clickNotice() {
        txt_head_left_centre.setTextColor(this.getResources().getColor(R.color.dbb_green));
        txt_head_right_centre.setTextColor(this.getResources().getColor(R.color.color_black));
    }

    private void clickMessenger() {
        txt_head_left_centre.setTextColor(this.getResources().getColor(R.color.color_black));
        txt_head_right_centre.setTextColor(this.getResources().getColor(R.color.dbb_green));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the activity comes back to the foreground, only the visible page calls
        // returnCondition and reloads; the other page is left as it was.
        if (vp_message.getCurrentItem() == 0) {
            if (noticeFragment == null) {
                noticeFragment = new NoticeFragment();
            }
            noticeFragment.returnCondition();
            noticeFragment.getMessageByTime("");
        }

        if (1 == vp_message.getCurrentItem()) {
            if (messengerFragment == null) {
                messengerFragment = new MessengersFragment();
            }
            messengerFragment.returnCondition();
            messengerFragment.initData();
        }

    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // The tracing agent is notified before the superclass; onPostResume, onStart and onStop
        // keep the same order.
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
