package com.nortalor.insbuy.activity.me.team;

import static com.nortalor.insbuy.AppTests.await;
import static com.nortalor.insbuy.activity.me.AppGateway.ACCOUNTS;
import static com.nortalor.insbuy.activity.me.AppGateway.GROUPS;
import static com.nortalor.insbuy.activity.me.AppGateway.account;
import static com.nortalor.insbuy.activity.me.AppGateway.call;
import static com.nortalor.insbuy.activity.me.AppGateway.inDialog;
import static com.nortalor.insbuy.activity.me.AppGateway.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nortalor.insbuy.R;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.group.api.PerformanceStaInfo;
import com.telnedex.library.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** An account with two invited members sees its team, rankings and members' page; a third joins by phone. */
@RunWith(RobolectricTestRunner.class)
public class MyTeamActivityTest {

	private AccountInfo owner;
	private AccountInfo one;

	@Before
	public void team() throws Exception {
		owner = account("王队长", null, null);
		one = account("李一", owner.getAccount(), null);
		AccountInfo two = account("张二", owner.getAccount(), null);
		String groupNo = groupInfo("group_no");
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		call(GROUPS, "updatePerformanceSta", groupNo, one.getAccount(), "O-" + one.getAccount(), today, 150050, 1, null);
		call(GROUPS, "updatePerformanceSta", groupNo, two.getAccount(), "O-" + two.getAccount(), today, 50000, 1, null);
		Constants.ACCOUNT = owner.getAccount();
	}

	private String groupInfo(String field) throws Exception {
		Object info = call(GROUPS, "getGroupInfo", null, owner.getAccount(), null);
		return new Gson().toJsonTree(info).getAsJsonObject().get(field).getAsString();
	}

	@Test
	public void myTeamRankingsAndRename() throws Exception {
		final MyTeamActivity team = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
		final ViewPager pager = (ViewPager) team.findViewById(R.id.viewpager);
		await(() -> pager.getAdapter() != null);
		assertTrue(((TextView) team.findViewById(R.id.txt_number)).getText().toString().startsWith("团队成员2人"));
		int[] lists = { R.id.list_week, R.id.list_month, R.id.list_year };
		for (int i = 0; i < lists.length; i++) {
			pager.setCurrentItem(i);
			shadowOf(android.os.Looper.getMainLooper()).idle();
			ListView list = (ListView) team.findViewById(lists[i]);
			assertEquals(2, list.getAdapter().getCount());
			assertEquals("李一", ((PerformanceStaInfo) list.getAdapter().getItem(0)).getNickname());
		}

		team.findViewById(R.id.txt_team_name).performClick();
		inDialog(EditText.class).setText("飞虎队");
		tap("确定");
		await(() -> "飞虎队".equals(((TextView) team.findViewById(R.id.txt_team_name)).getText().toString()));
		assertEquals("飞虎队", groupInfo("nickname"));
	}

	@Test
	public void membersPageAndSearch() throws Exception {
		final TeamMessageActivity page = Robolectric.buildActivity(TeamMessageActivity.class).setup().get();
		final WebView web = (WebView) page.findViewById(R.id.web_team_message);
		await(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("/group/groupmember?account=" + owner.getAccount()));

		page.findViewById(R.id.txt_head_right).performClick();
		EditText search = inDialog(EditText.class);
		search.setText("李");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("javascript:searchGroupmember('李')", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void joinParentByPhone() throws Exception {
		AccountInfo newcomer = account("赵三", null, null);
		JoinPartnerActivity join = Robolectric.buildActivity(JoinPartnerActivity.class).setup().get();
		Intent scanned = new Intent().putExtra("code", "12345");
		join.findViewById(R.id.btn_join_other).performClick();
		shadowOf(join).receiveResult(shadowOf(join).getNextStartedActivity(), Activity.RESULT_OK, scanned);
		assertEquals("请扫描正确的二维码", ShadowToast.getTextOfLatestToast());

		((EditText) join.findViewById(R.id.et_num)).setText(owner.getCellphone());
		join.findViewById(R.id.btn_join).performClick();
		await(() -> "关联上级成功".equals(ShadowToast.getTextOfLatestToast()));
		Object stored = call(ACCOUNTS, "findByAccount", newcomer.getAccount());
		assertEquals(owner.getAccount(), new Gson().toJsonTree(stored).getAsJsonObject().get("parent").getAsString());
		assertEquals("3", groupInfo("members"));
	}
}
