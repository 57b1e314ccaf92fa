/*
 * Loads the team screen as one chain of gateway requests, each sent from the success callback of
 * the one before: the team, its member list, the list of all teams to find its rank, then three
 * performance rankings whose raw payloads go into the "team" preferences. The step index given to
 * send picks both the command from CMDS and the branch that handles the answer. A refused, empty
 * or failed answer stops the chain and builds the tab pager at once, so the tabs appear even with
 * partial data. Renaming is a separate step 6 that only redraws the header.
 */
package com.nortalor.insbuy.activity.me.team;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.adapter.SliverAdapter;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.fragment.me.team.MonthFragment;
import com.nortalor.insbuy.fragment.me.team.WeekFragment;
import com.nortalor.insbuy.fragment.me.team.YearFragment;
import com.nortalor.insbuy.fragment.me.team.invited.TeamInvitedGroupFragment;
import com.nortalor.insbuy.fragment.me.team.invited.TeamInvitedHelpLowerRegistFragment;
import com.telnedex.common.gateway.Parameter;
import com.telnedex.common.gateway.Res;
import com.telnedex.group.api.GroupInfo;
import com.telnedex.group.api.PerformaceType;
import com.telnedex.library.Constants;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.DateUtil;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.mobile.group.request.ReqGetGroupInfo;
import com.telnedex.mobile.group.request.ReqGetListPerformanceStaInfos;
import com.telnedex.mobile.group.request.ReqListGroupInfo;
import com.telnedex.mobile.group.request.ReqListGroupMembers;
import com.telnedex.mobile.group.request.ReqUpdGroupName;
import com.telnedex.mobile.group.response.ResGetGroupInfo;
import com.telnedex.mobile.group.response.ResListGroupInfo;
import com.telnedex.mobile.group.response.ResListGroupMembers;

import java.util.ArrayList;

/**
 * 我的团队: the team (GetGroupInfo; a tap on its name renames it, UpdGroupName), its members
 * (ListGroupMembers; their number kept as team/number), its place among all teams (ListGroupInfo)
 * and the week's, month's and year's rankings (GetListPerformanceStaInfos, kept as team/week,
 * team/month and team/year for the tabs), beside the tabs to invite and to register a downline.
 * The extra isVIP "VIP" shows a big V's organisation.
 */
public class MyTeamActivity extends BaseInsbuyActivity {

	/**
	 * Indexed by step in send; steps 3, 4 and 5 share one command and differ only in the type and
	 * time that ranking sets.
	 */
	private static final String[] CMDS = { "GetGroupInfo", "ListGroupMembers", "ListGroupInfo",
			"GetListPerformanceStaInfos", "GetListPerformanceStaInfos", "GetListPerformanceStaInfos", "UpdGroupName" };
	/**
	 * Indexed by step minus 3, naming the preference key each ranking payload is stored under.
	 */
	private static final String[] PERIODS = { "week", "month", "year" };

	private TextView txt_team_name;
	private TextView txt_number;
	private ViewPager viewpager;
	/**
	 * Either "v" or null; it is sent with the group and ranking requests and also chooses which
	 * member screen opens.
	 */
	private String vFlag;
	/**
	 * Null until step 0 succeeds, and rename returns early while it is. Steps 2 to 6 read it
	 * without a check because the chain only goes past step 0 once it is set.
	 */
	private GroupInfo group;
	/**
	 * Text placed between "团队成员" and "名": empty at first, the member count after step 1, and with
	 * the rank appended after step 2. For example, 12 members ranked third gives
	 * "团队成员12人，团队排名第3名".
	 */
	private String members = "";
	/**
	 * Preferences file "team", holding the member count and the three ranking payloads.
	 */
	private PreferenceUtil team;

	@Override
	protected void contentView() {
		setContentView(R.layout.layout_me_team);
	}

	@Override
	protected void initViews() {
		initHead();
		initViewVisible(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
		initViewTitle(R.string.my_team);
		txt_team_name = (TextView) findViewById(R.id.txt_team_name);
		txt_number = (TextView) findViewById(R.id.txt_number);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		team = PreferenceUtil.getInstance(this, "team");
		vFlag = "VIP".equals(getIntent().getStringExtra("isVIP")) ? "v" : null;
		ReqGetGroupInfo req = new ReqGetGroupInfo();
		req.setvFlag(vFlag);
		// Starts the chain; every later request except the rename is sent from a callback.
		send(req, 0);
	}

	@Override
	protected void initEvents() {
		txt_team_name.setOnClickListener(this);
		findViewById(R.id.txt_team_members).setOnClickListener(this);
		findViewById(R.id.txt_team_join).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.txt_team_name) {
			rename();
		} else if (v.getId() == R.id.txt_team_members) {
			openActivity("v".equals(vFlag) ? TeamMessageActivity.class : TeamMessageNormalUserActivity.class);
		} else if (v.getId() == R.id.txt_team_join) {
			openActivity(JoinPartnerActivity.class);
		}
	}

	private void rename() {
		if (group == null) {
			return;
		}
		// The dialog's text box starts with the current nickname, which may be null.
		final EditText name = new EditText(this);
		name.setText(group.getNickname());
		new AlertDialog.Builder(this).setTitle("团队名称").setView(name)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ReqUpdGroupName req = new ReqUpdGroupName();
						req.setGroup_no(group.getGroup_no());
						// Trimmed; on success this same request object is read back to update the
						// local name, so the header shows what was sent, not anything the server
						// returns.
						req.setNickname(name.getText().toString().trim());
						send(req, 6);
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Step 0 the team, 1 its members, 2 all teams, 3 to 5 the week's, month's and year's rankings,
	 * each followed by the next and then the tabs; 6 the new name.
	 */
	private void send(final Parameter req, final int step) {
		// Every request carries the command for its step and the signed-in account from
		// Constants.ACCOUNT.
		req.setCmd(CMDS[step]);
		req.setAccount(Constants.ACCOUNT);
		// Only the first request shows the progress message; the chained ones run without one.
		CustomHttp.getInstance(AppConfig.GROUP_URL, this, req).showMsg(step == 0, "正在获取团队...", false)
				.setInterf(new CustomHttp.Callback() {
					@Override
					public void onSuccess(String url, Res response) {
						// A refused or empty answer ends the chain. For steps 0 to 5 the tabs are
						// built anyway, while a refused rename only shows the error.
						if (!response.getResult() || response.getPayload() == null) {
							Toast(response.getError());
							if (step < 6) {
								showTabs();
							}
							return;
						}
						String payload = response.getPayload().toString();
						if (step == 0) {
							group = JsonUtil.json2entity(payload, ResGetGroupInfo.class).getGroupInfo();
							// Without a group no further request can be built, so the chain stops
							// here and the tabs get a null group number.
							if (group == null) {
								showTabs();
								return;
							}
							showTeam();
							ReqListGroupMembers list = new ReqListGroupMembers();
							list.setGroup_no(group.getGroup_no());
							list.setPageno(1);
							// One page of up to 1000 members; the count shown is the size of the
							// list returned.
							list.setPagesize(1000);
							send(list, 1);
						} else if (step == 1) {
							members = JsonUtil.json2entity(payload, ResListGroupMembers.class).getList().size() + "";
							team.setPrefString("number", members);
							showTeam();
							ReqListGroupInfo all = new ReqListGroupInfo();
							all.setPageno(1);
							all.setPagesize(1000);
							send(all, 2);
						} else if (step == 2) {
							java.util.List<GroupInfo> all = JsonUtil.json2entity(payload, ResListGroupInfo.class).getlInfos();
							// The list order is taken as the ranking: the team found at index i is
							// ranked i + 1, so index 2 gives 第3. If the team is absent or the list
							// is null, members stays the bare count.
							for (int i = 0; all != null && i < all.size(); i++) {
								if (group.getGroup_no().equals(all.get(i).getGroup_no())) {
									members += "人，团队排名第" + (i + 1);
								}
							}
							showTeam();
							ranking(3);
						} else if (step < 6) {
							// The raw JSON payload is stored without parsing.
							team.setPrefString(PERIODS[step - 3], payload);
							if (step < 5) {
								ranking(step + 1);
							} else {
								showTabs();
							}
						} else {
							group.setNickname(((ReqUpdGroupName) req).getNickname());
							showTeam();
						}
					}

					@Override
					public void onFailure(String url, Object request, Throwable ex) {
						// Network failures follow the same rule as refused answers: steps 0 to 5
						// still get their tabs, and a rename does nothing.
						if (step < 6) {
							showTabs();
						}
					}
				}).runGet();
	}

	private void ranking(int step) {
		ReqGetListPerformanceStaInfos req = new ReqGetListPerformanceStaInfos();
		req.setGroup_no(group.getGroup_no());
		req.setvFlag(vFlag);
		// The type is the PerformaceType constant at index step minus 3, the same index send uses
		// for PERIODS.
		req.setType(PerformaceType.values()[step - 3]);
		// The week ranking (step 3) sends DateUtil.getToMonDay(); the month and year rankings both
		// send DateUtil.currDay().
		req.setTime(step == 3 ? DateUtil.getToMonDay() : DateUtil.currDay());
		send(req, step);
	}

	private void showTeam() {
		// A team without a nickname shows a prompt, and tapping it opens rename.
		txt_team_name.setText(group.getNickname() == null ? "点击设置团队名称" : group.getNickname());
		txt_number.setText("团队成员" + members + "名");
	}

	private void showTabs() {
		// Many points of the chain lead here; an existing adapter turns every call after the first
		// into a no-op, and a finishing activity gets no fragments.
		if (isFinishing() || viewpager.getAdapter() != null) {
			return;
		}
		// Null when step 0 failed; the three ranking fragments receive it as it is.
		String groupNo = group == null ? null : group.getGroup_no();
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(WeekFragment.newInstance(groupNo));
		fragments.add(MonthFragment.newInstance(groupNo));
		fragments.add(YearFragment.newInstance(groupNo));
		fragments.add(new TeamInvitedGroupFragment());
		fragments.add(new TeamInvitedHelpLowerRegistFragment());
		ArrayList<String> titles = new ArrayList<String>();
		titles.add("周排行");
		titles.add("月排行");
		titles.add("年排行");
		titles.add("邀请");
		titles.add("帮注册");
		viewpager.setAdapter(new SliverAdapter(getSupportFragmentManager(), titles, fragments));
		((PagerSlidingTabStrip) findViewById(R.id.psts_programme)).setViewPager(viewpager);
	}
}
