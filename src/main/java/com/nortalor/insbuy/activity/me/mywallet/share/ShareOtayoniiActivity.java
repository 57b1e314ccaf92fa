/*
 * Fetches the user's sharing reward figures from the wallet service and shows them as "+amount" on
 * two labels, then fetches the member sharing statistics, stores that payload in preferences, and
 * finally builds a ViewPager of sharing fragments. The steps are chained: contentView starts
 * initData, and both of its callbacks start getDeposisMemberSta, whose callbacks and catch block
 * call getFragment. That final step relies on initViews having already found mPager and the two
 * labels. A page-change listener slides a bottom line image between two tab positions, using
 * offsets computed by InitWidth.
 */
package com.nortalor.insbuy.activity.me.mywallet.share;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.fragment.me.mywallet.share.ShareOtayoniiMePartnerFragment;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.Constants;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.log.TLog;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.mobile.wallet.request.ReqDepoistSta;
import com.telnedex.mobile.wallet.request.ReqDeposisMemberSta;
import com.telnedex.mobile.wallet.request.ResDepoistSta;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：分享奥他优能界面
 */
public class ShareOtayoniiActivity extends BaseInsbuyActivity {
    private ViewPager mPager;//页卡内容
    /**
     * Pixel offset of the bottom line when page 1 is selected, set by InitWidth to half the screen
     * width.
     */
    private int position_one;//位移
    /**
     * Last selected page, which onPageSelected compares against to choose the slide direction.
     */
    private int currIndex = 0;//当前页卡编号
    private ImageView ivBottomLine;//滚动条图片
    private LinearLayout ll_walle_share_me_partner;
    private LinearLayout ll_walle_share_partner;
    private TextView txt_walle_share_otayonii_me_partners;
    private TextView txt_walle_share_otayonii_partners;

    @Override
    protected void contentView() {
        // The layout is inflated before the request chain starts, because the chain ends in
        // getFragment and that needs the pager from this layout.
        setContentView(R.layout.layout_me_mywallet_share_otayoniis);
        initData();
    }

    @Override
    protected void initViews() {
        super.initHead();
        super.initViewVisible(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        super.initViewTitle(R.string.push_share_otayonii);
        mPager = (ViewPager) findViewById(R.id.vPager);
        ll_walle_share_me_partner = (LinearLayout) findViewById(R.id.ll_walle_share_me_partner);
        ll_walle_share_partner = (LinearLayout) findViewById(R.id.ll_walle_share_partner);
        txt_walle_share_otayonii_me_partners = (TextView) findViewById(R.id.txt_walle_share_otayonii_me_partner);
        txt_walle_share_otayonii_partners = (TextView) findViewById(R.id.txt_walle_share_otayonii_partners);
    }

    @Override
    protected void initEvents() {

    }

    /*
        滚动条操作方法
     */
    private void InitWidth() {
        ivBottomLine = (ImageView) findViewById(R.id.iv_bottom_line);
        // This width is only logged; the slide offset comes from the screen width alone.
        int bottomLineWidth = ivBottomLine.getLayoutParams().width;
        TLog.e("宽度", "cursor imageview width=" + bottomLineWidth);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // Half the screen width, for example 1080 px wide gives 540, so the line moves by half the
        // screen to sit under the second tab.
        position_one = (int) (screenW / 2.0);
    }


    /**
     * 初始数据接口
     */
    private void initData() {
        ReqDepoistSta reqDepoistSta = new ReqDepoistSta();
        reqDepoistSta.setAccount(Constants.ACCOUNT);
        reqDepoistSta.setCmd("DepoistStaInfos");
        try {
            CustomHttp.getInstance(AppConfig.WALLET_URL, this, reqDepoistSta)
                    .showMsg(true, "正在获取分享金豆数据...", false)
                    .setInterf(new CustomHttp.Callback() {
                        @Override
                        public void onSuccess(String url, Res response) {
                            // If the result flag is false or there is no payload, the labels keep
                            // their layout text; "+0" is written only when the parsed list is
                            // null.
                            if (response.getResult() && response.getPayload() != null) {
                                ResDepoistSta resDepoistSta = JsonUtil.json2entity(response.getPayload().toString(), ResDepoistSta.class);
                                if (resDepoistSta.getDepoistStaInfos() != null) {
                                    for (int i = 0; i < resDepoistSta.getDepoistStaInfos().size(); i++) {
                                        // Level "sharedOne" fills the my-partners label and
                                        // "sharedTwo" fills the partners label, and other levels
                                        // are ignored. If a level repeats, its last entry wins:
                                        // [sharedOne 5, sharedTwo 2] shows "+5" and "+2".
                                        if ("sharedOne".equals(resDepoistSta.getDepoistStaInfos().get(i).getLevel())) {
                                            txt_walle_share_otayonii_me_partners.setText("+" + resDepoistSta.getDepoistStaInfos().get(i).getPayment_cn());
                                        } else if ("sharedTwo".equals(resDepoistSta.getDepoistStaInfos().get(i).getLevel())) {
                                            txt_walle_share_otayonii_partners.setText("+" + resDepoistSta.getDepoistStaInfos().get(i).getPayment_cn());
                                        }
                                    }
                                } else {
                                    txt_walle_share_otayonii_me_partners.setText("+0");
                                    txt_walle_share_otayonii_partners.setText("+0");
                                }
                            }
                            // The second request starts only after the first has answered,
                            // whatever the outcome, so the two calls never overlap.
                            getDeposisMemberSta();
                        }

                        @Override
                        public void onFailure(String url, Object request, Throwable ex) {
                            // A failed first request still continues the chain, and both labels
                            // are reset to "+0".
                            getDeposisMemberSta();
                            txt_walle_share_otayonii_me_partners.setText("+0");
                            txt_walle_share_otayonii_partners.setText("+0");
                        }
                    })
                    .runGet();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 列表接口访问
     */
    private void getDeposisMemberSta() {
        ReqDeposisMemberSta membersta = new ReqDeposisMemberSta();
        membersta.setAccount(Constants.ACCOUNT);
        membersta.setCmd("DeposisMemberStaInfos");
        try {
            CustomHttp.getInstance(AppConfig.WALLET_URL, this, membersta)
                    .showMsg(true, "获取分享列表数据...", false)
                    .setInterf(new CustomHttp.Callback() {
                        @Override
                        public void onSuccess(String url, Res response) {
                            if (response.getResult()) {
                                if (response.getPayload() != null) {
                                    // The raw payload string is kept in preference file "walle"
                                    // under key "shareotayonii"; when nothing is written, any
                                    // earlier stored value stays.
                                    PreferenceUtil.getInstance(ShareOtayoniiActivity.this, "walle").setPrefString("shareotayonii", response.getPayload().toString());
                                }
                            }
                            // As on failure, the pager is built whatever the result flag says.
                            getFragment();
                        }

                        @Override
                        public void onFailure(String url, Object request, Throwable ex) {
                            getFragment();
                        }
                    })
                    .runGet();
        } catch (Exception e) {
            // Unlike the catch in initData, a throw here still builds the pager, so the screen
            // gets its page without fresh statistics.
            getFragment();
            e.printStackTrace();
        }

    }

    /**
     * 获取fragment
     */
    @SuppressWarnings("deprecation")
    private void getFragment() {
        // A single fragment is added, so the pager has just page 0.
        List<Fragment> mFragments = new ArrayList<Fragment>();
        mFragments.add(new ShareOtayoniiMePartnerFragment());
        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragments));
        mPager.setCurrentItem(0);
        // The listener is attached after setCurrentItem(0), so that first selection does not reach
        // onPageSelected.
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }


    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int i) {
            Animation animation = null;
            // Only the 0↔1 moves build an animation: from 1 to 0 the line slides from position_one
            // back to 0, and from 0 to 1 it slides from 0 to position_one (for example 0 to 540).
            switch (i) {
                case 0:
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(position_one, 0, 0, 0);

                    }
                    break;
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, position_one, 0, 0);

                    }
                    break;
            }
            // Updated before the animation starts, so the next selection compares against this
            // page.
            currIndex = i;
            // Fill-after keeps the line at its end position once the 300 ms slide finishes,
            // instead of snapping back.
            animation.setFillAfter(true);
            animation.setDuration(300);
            ivBottomLine.startAnimation(animation);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }


    /**
     * Binds a clicked view to a fixed page index and switches the pager to it.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View view) {
            mPager.setCurrentItem(index);
        }
    }


    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragmentsList;

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragmentsList = fragments;
        }

        @Override
        public int getCount() {
            // The page count is the list size, which is 1 as built by getFragment.
            return fragmentsList.size();
        }

        @Override
        public Fragment getItem(int arg0) {
            // FragmentPagerAdapter asks for an item only when it has no fragment for that position
            // yet, and here it gets the pre-built instance from the list.
            return fragmentsList.get(arg0);
        }

        @Override
        public int getItemPosition(Object object) {
            // Keeps the default, under which existing pages count as unchanged, so
            // notifyDataSetChanged does not replace fragments already created.
            return super.getItemPosition(object);
        }
    }
}
