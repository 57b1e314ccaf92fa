package com.nortalor.insbuy.activity.car;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.fragment.mynormalbusiness.CarBusinessAccidentInsuranceFragment;
import com.nortalor.insbuy.fragment.mynormalbusiness.CarNormalBusinessFragment;

/**
 * 我的保单: the car orders and the accident-insurance orders, as the two tabs of the head.
 */
public class MyNormalBusinessActivity extends BaseInsbuyActivity {

	private ViewPager vp_my_business;

	@Override
	protected void contentView() {
		setContentView(R.layout.layout_my_business_tabs);
	}

	@Override
	protected void initViews() {
		super.initHead();
		super.initViewVisible(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
		vp_my_business = (ViewPager) findViewById(R.id.vp_my_business);
		vp_my_business.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return position == 0 ? new CarNormalBusinessFragment() : new CarBusinessAccidentInsuranceFragment();
			}

			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return position == 0 ? "车险" : "意外险";
			}
		});
		psts_head.setViewPager(vp_my_business);
		psts_head.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initEvents() {
	}
}
