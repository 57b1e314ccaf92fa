/*
 * Feeds a pager with fragments and tab titles taken from two parallel lists, matched by index. The
 * page count comes from the titles list, so the fragment list needs at least as many entries.
 */
package com.nortalor.insbuy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 页面滑动适配器
 * 
 * 
 */
public class SliverAdapter extends FragmentPagerAdapter {

	ArrayList<Fragment> fragments;
	ArrayList<String> stirngs;

	public SliverAdapter(FragmentManager fm, ArrayList<String> stirngs, ArrayList<Fragment> fragments) {
		super(fm);
		this.stirngs = stirngs;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return stirngs.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Generate title based on item position
		return stirngs.get(position);
	}

}
