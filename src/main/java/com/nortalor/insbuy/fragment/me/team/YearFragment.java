/*
 * Shows a team's yearly performance list from a cached JSON string. The layout is inflated once
 * and kept; each onCreateView detaches it from any old parent and runs initViews. initViews binds
 * the ListView and calls initData, which parses the "year" key of the "team" preferences. Nothing
 * in this class writes that key.
 */
package com.nortalor.insbuy.fragment.me.team;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nortalor.insbuy.R;
import com.nortalor.insbuy.adapter.TeamModeAdaper;
import com.nortalor.insbuy.base.BaseInsbuyFragment;
import com.telnedex.library.util.DateUtil;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.mobile.group.response.ResGetListPerformanceStaInfos;

public class YearFragment extends BaseInsbuyFragment {
	private ListView list_year; // 年listview
	private View perlayout;

	private int toYear = DateUtil.getToYear(); // 今年

	private String group_no; // 组号

	private String strYear;

	/**
	 * Puts the group number into the arguments under "group_no".
	 */
	public static YearFragment newInstance(String group_no) {
		YearFragment yearFragment = new YearFragment();
		Bundle bundle = new Bundle();
		bundle.putString("group_no", group_no);
		yearFragment.setArguments(bundle);
		return yearFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (perlayout == null) {
			perlayout = inflater.inflate(R.layout.fragment_message_group_year,
					null);
		}
		// Detaching first lets the same kept view be returned again without an error about an
		// existing parent.
		ViewGroup parent = (ViewGroup) perlayout.getParent();
		if (parent != null) {
			parent.removeView(perlayout);
		}

		initViews(perlayout);
		initEvents();

		return perlayout;
	}

	@Override
	public void initViews(View view) {
		list_year = (ListView) view.findViewById(R.id.list_year);
		initData();
	}

	@Override
	public void initEvents() {

	}
	
	
	
	private void initData(){
		// 读取缓存的年度数据
		strYear = PreferenceUtil.getInstance(getActivity(), "team").getPrefString("year", "");
		// A missing key yields "", which shows nothing.
		if (strYear != null && !"".equals(strYear)) {
			ResGetListPerformanceStaInfos glps = JsonUtil.json2entity(strYear, ResGetListPerformanceStaInfos.class);
			// A null or empty list leaves any earlier adapter in place.
			if (glps.getListinfoInfos() != null && glps.getListinfoInfos().size() > 0) {
				list_year.setAdapter(new TeamModeAdaper(getActivity(), glps.getListinfoInfos()));
			}
		}
	}

}
