/*
 * Shows a team's monthly performance list from a cached JSON string rather than from a request.
 * The layout is inflated once and kept in a field, so later calls to onCreateView reuse the same
 * view tree. Each call then runs initViews, which binds the ListView and calls initData. initData
 * reads the "month" key of the "team" preferences and fills the list from it. Nothing in this
 * class writes that key.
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

public class MonthFragment extends BaseInsbuyFragment{
	private ListView list_month;
	private View perlayout;
	private int toYear = DateUtil.getToYear(); // 今年
	private int toMonth = DateUtil.getToMonth(); // 本月
	
	private String group_no; //组号
	
	
	private String strMonth;
	
	/**
	 * Puts the group number into the arguments under "group_no". The fragment needs no other setup
	 * before it is shown.
	 */
	public static MonthFragment newInstance(String group_no){
		MonthFragment monthFragment = new  MonthFragment();
		Bundle bundle = new Bundle();
		bundle.putString("group_no", group_no);
		monthFragment.setArguments(bundle);
		return monthFragment;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates with a null root, so the layout's own size parameters are not applied against
		// the container.
		if (perlayout == null) {
			perlayout = inflater.inflate(
					R.layout.fragment_message_group_month, null);
		}
		// A kept view may still be attached to the container from an earlier creation. Android
		// rejects adding a child that already has a parent, so it is detached first.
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
		list_month = (ListView) view.findViewById(R.id.list_month);
		initData();
	}

	@Override
	public void initEvents() {
		
	}
	
	
	private void initData(){
		// 读取缓存的月度数据
		strMonth = PreferenceUtil.getInstance(getActivity(), "team").getPrefString("month", "");
		// The default of "" covers a missing key. In that case no adapter is set and the list
		// keeps whatever it had before.
		if (strMonth != null && !"".equals(strMonth)) {
			ResGetListPerformanceStaInfos glps = JsonUtil.json2entity(strMonth, ResGetListPerformanceStaInfos.class);
			// A null or empty list leaves the adapter unchanged instead of showing an empty one.
			if (glps.getListinfoInfos() != null && glps.getListinfoInfos().size() > 0) {
				list_month.setAdapter(new TeamModeAdaper(getActivity(), glps.getListinfoInfos()));
			}
		}
	}
	
}
