/*
 * Shows a team's weekly performance list and can refresh the cache it reads from. onCreateView
 * inflates the layout once and reuses it. initViews reads "group_no" from the arguments and then
 * loads the list from the "week" key of the "team" preferences. getWeek sends an asynchronous
 * request for this group's weekly statistics and, on success, only overwrites that key. The list
 * picks up new data the next time initData runs, so getWeek must follow initViews, which sets
 * group_no.
 */
package com.nortalor.insbuy.fragment.me.team;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.adapter.TeamModeAdaper;
import com.nortalor.insbuy.base.BaseInsbuyFragment;
import com.telnedex.common.gateway.Res;
import com.telnedex.group.api.PerformaceType;
import com.telnedex.library.Constants;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.DateUtil;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.mobile.group.request.ReqGetListPerformanceStaInfos;
import com.telnedex.mobile.group.response.ResGetListPerformanceStaInfos;

public class WeekFragment extends BaseInsbuyFragment {
	private ListView list_week; // 周listview
	private View perlayout;
	private TeamModeAdaper adapter = null;
	
	private String toMonDay; // 本周一

	private String group_no; //组号

	private String strWeek;

	public static WeekFragment newInstance(String group_no) {
		WeekFragment weekFragment = new WeekFragment();
		Bundle bundle = new Bundle();
		bundle.putString("group_no", group_no);
		weekFragment.setArguments(bundle);
		return weekFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (perlayout == null) {
			perlayout = inflater.inflate(R.layout.fragment_message_group_week,
					null);
		}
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
		list_week = (ListView) view.findViewById(R.id.list_week);
		// getArguments is non-null only when the fragment was built through newInstance or given
		// arguments some other way.
		group_no = getArguments().getString("group_no");
		initData();
		
	}

	@Override
	public void initEvents() {

	}
	
	
	
	private void initData(){
		// 读取缓存的周数据
		strWeek = PreferenceUtil.getInstance(getActivity(), "team").getPrefString("week", "");
		if (strWeek != null && !"".equals(strWeek)) {
			ResGetListPerformanceStaInfos glps = JsonUtil.json2entity(strWeek, ResGetListPerformanceStaInfos.class);
			if (glps.getListinfoInfos() != null && glps.getListinfoInfos().size() > 0) {
				// Keeps the adapter in a field as well as setting it on the list.
				adapter = new TeamModeAdaper(getActivity(), glps.getListinfoInfos());
				list_week.setAdapter(adapter);
			}
		}
	}

	/**
	 * Builds a GetListPerformanceStaInfos request of type Week, using the current account and this
	 * fragment's group_no. A failed transport is ignored. An exception while building or starting
	 * the call is only printed.
	 */
	public void getWeek() {
		// The Monday of the current week, from DateUtil, is sent as the request's time.
		toMonDay = DateUtil.getToMonDay();

		// 获取周历史数据
		ReqGetListPerformanceStaInfos weekgetlist = new ReqGetListPerformanceStaInfos();
		weekgetlist.setAccount(Constants.ACCOUNT);
		weekgetlist.setCmd("GetListPerformanceStaInfos");
		weekgetlist.setGroup_no(group_no);
		weekgetlist.setTime(toMonDay);
		weekgetlist.setType(PerformaceType.Week);
		try {
			CustomHttp.getInstance(AppConfig.GROUP_URL, getActivity(), weekgetlist)
					.showMsg(false, "", false)
					.setInterf(new CustomHttp.Callback() {

						@Override
						public void onSuccess(String url, Res responseweek) {
							// A result flag of false shows the server's error text as a short
							// toast, and the cache is left as it was.
							if (responseweek.getResult()) {
								// A null or empty payload is skipped, so an existing cached week
								// is never replaced by nothing.
								if (responseweek.getPayload() != null && !"".equals(responseweek.getPayload().toString())) {
									PreferenceUtil.getInstance(getActivity(), "team").setPrefString("week", responseweek.getPayload().toString());
								}
							} else {
								Toast.makeText(getActivity(),
										responseweek.getError(),
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFailure(String url, Object request,
								Throwable ex) {

						}
					}).runGet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
