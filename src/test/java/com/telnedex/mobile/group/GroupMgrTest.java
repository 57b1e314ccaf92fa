/*
 * Exercises the /group gateway commands against a fresh account tree built before every test: an
 * owner account plus two accounts whose parent is the owner. accounts() derives the account names
 * from the nanosecond clock, so tests share no rows and may run in any order. Each test reads the
 * owner's group through groupInfo and sends further requests through GatewayClient as the owner or
 * as a member. Performance rows are written straight through the GroupMgrApi bean, and the HTML
 * member pages are fetched with plain GETs through get.
 */
package com.telnedex.mobile.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.junit.Before;
import org.junit.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telnedex.account.api.AccountExtInfo;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.account.api.AccountLevel;
import com.telnedex.account.api.AccountMgrApi;
import com.telnedex.account.api.AccountWebMgr;
import com.telnedex.group.api.GroupMgrApi;
import com.telnedex.group.api.PerformaceType;
import com.telnedex.mobile.group.request.ReqGetGroupInfo;
import com.telnedex.mobile.group.request.ReqGetGroupMembersDetail;
import com.telnedex.mobile.group.request.ReqGetListPerformanceStaInfos;
import com.telnedex.mobile.group.request.ReqListGroupMembers;
import com.telnedex.mobile.group.request.ReqUpdGroupName;
import com.telnedex.test.GatewayClient;
import com.telnedex.test.GatewayServer;

/** /group: an account with two invited members sees its team, renames it, ranks them and opens their page. */
public class GroupMgrTest {

    /**
     * Account names of the owner and the two members, set again before each test by accounts().
     */
    private String owner;
    private String one;
    private String two;

    @Before
    public void accounts() throws Exception {
        // Base-36 of the nanosecond clock keeps names short and distinct between runs, and the
        // prefixes go, g1 and g2 tell the three accounts apart.
        String id = Long.toString(System.nanoTime(), 36);
        owner = account("go" + id, "王队长", null);
        // Making the owner the parent is what puts both accounts in the owner's group, which is
        // why the tests expect exactly 2 members.
        one = account("g1" + id, "李一", owner);
        two = account("g2" + id, "张二", owner);
    }

    @Test
    public void teamInfoAndRename() throws Exception {
        JsonObject group = groupInfo(owner);
        assertEquals(2, group.get("members").getAsInt());
        String groupNo = group.get("group_no").getAsString();

        // The same request object is reused for the refused rename, with only the nickname
        // changed, so it still names the owner's group number.
        ReqUpdGroupName rename = new ReqUpdGroupName();
        rename.setCmd("UpdGroupName");
        rename.setGroup_no(groupNo);
        rename.setNickname("飞虎队");
        assertTrue(GatewayClient.send("/group", rename, owner).get("result").getAsBoolean());
        assertEquals("飞虎队", groupInfo(owner).get("nickname").getAsString());

        rename.setNickname("别人的队");
        // A member sending a rename for the owner's group must get result false and the error text
        // checked below.
        JsonObject refused = GatewayClient.send("/group", rename, one);
        assertFalse(refused.get("result").getAsBoolean());
        assertEquals("只能修改自己团队的名称", refused.get("error").getAsString());
    }

    @Test
    public void membersAndRanking() throws Exception {
        String groupNo = groupInfo(owner).get("group_no").getAsString();
        ReqListGroupMembers members = new ReqListGroupMembers();
        members.setCmd("ListGroupMembers");
        members.setGroup_no(groupNo);
        JsonArray list = GatewayClient.send("/group", members, owner).getAsJsonObject("payload").getAsJsonArray("list");
        assertEquals(2, list.size());

        // two landed orders (as /basic records them), and one counted twice by mistake
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Rows are written through the bean directly, not through the gateway, as the order flow
        // would record them.
        GroupMgrApi groups = GatewayServer.bean(GroupMgrApi.class);
        // Fees go in as whole numbers and come back divided by 100: 50000 reads as 500.0 and
        // 150050 reads as 1500.5.
        groups.updatePerformanceSta(groupNo, two, "O-" + two, today, 50000, 1, null);
        groups.updatePerformanceSta(groupNo, one, "O-" + one, today, 150050, 1, null);
        // The same order number is sent twice, and the ranking still shows 1500.5 and 1 order
        // rather than 3001.0 and 2, so a repeated order number is not added again.
        groups.updatePerformanceSta(groupNo, one, "O-" + one, today, 150050, 1, null);

        // Every performance type must give the same two rows for a single day's data, with the
        // higher fee first.
        for (PerformaceType type : PerformaceType.values()) {
            ReqGetListPerformanceStaInfos ranking = new ReqGetListPerformanceStaInfos();
            ranking.setCmd("GetListPerformanceStaInfos");
            ranking.setGroup_no(groupNo);
            ranking.setTime(today);
            ranking.setType(type);
            JsonArray rows = GatewayClient.send("/group", ranking, owner).getAsJsonObject("payload")
                    .getAsJsonArray("listinfoInfos");
            assertEquals(2, rows.size());
            JsonObject first = rows.get(0).getAsJsonObject();
            assertEquals("李一", first.get("nickname").getAsString());
            assertEquals(1500.5, first.get("insurance_fee").getAsDouble(), 0.001);
            assertEquals(1, first.get("insurance_amt").getAsInt());
            assertEquals(500.0, rows.get(1).getAsJsonObject().get("insurance_fee").getAsDouble(), 0.001);
        }
    }

    @Test
    public void membersPage() throws Exception {
        // Only showCount is set, and the group is resolved from the sending account.
        ReqGetGroupMembersDetail detail = new ReqGetGroupMembersDetail();
        detail.setCmd("GetGroupMembersDetail");
        detail.setShowCount("1");
        // The answer is a relative link that starts with the owner's account and is fetched below
        // under /group/.
        String url = GatewayClient.send("/group", detail, owner).getAsJsonObject("payload").get("groupurl").getAsString();
        assertTrue(url, url.startsWith("groupmember?account=" + owner + "&"));
        assertTrue(get("/group/" + url).contains("showGroupmember?account="));

        // Index 1 with size 10 lists the owner as well as both members.
        String rows = get("/group/showGroupmember?account=" + owner + "&index=1&size=10");
        assertTrue(rows, rows.contains("王队长") && rows.contains("李一") && rows.contains("张二"));
    }

    @Test
    public void bigVOrganisationAndSearch() throws Exception {
        // One shared VIP code links the three accounts: the owner gets flag 1 and both members get
        // flag 2.
        String code = "V" + owner;
        vip(owner, "1", code);
        vip(one, "2", code);
        vip(two, "2", code);
        ReqGetGroupInfo info = new ReqGetGroupInfo();
        info.setCmd("GetGroupInfo");
        // With vFlag set to v, the owner must still see the two members.
        info.setvFlag("v");
        JsonObject group = GatewayClient.send("/group", info, owner).getAsJsonObject("payload").getAsJsonObject("groupInfo");
        assertEquals(2, group.get("members").getAsInt());

        // The search term is URL-encoded as UTF-8, and the single character matches the first
        // member only.
        String found = get("/group/searchGroupmember?account=" + owner + "&str=" + java.net.URLEncoder.encode("李", "UTF-8"));
        assertTrue(found, found.contains("李一") && !found.contains("张二"));
    }

    /**
     * Sends GetGroupInfo as the given account and unwraps payload.groupInfo; no group number is
     * passed, so the sender decides which group is read.
     */
    private static JsonObject groupInfo(String account) throws Exception {
        ReqGetGroupInfo info = new ReqGetGroupInfo();
        info.setCmd("GetGroupInfo");
        return GatewayClient.send("/group", info, account).getAsJsonObject("payload").getAsJsonObject("groupInfo");
    }

    /**
     * Adds extension info to an account that findByAccount must already find, so it only works
     * after accounts() has saved it.
     */
    private static void vip(String account, String vipFlag, String vipCode) throws Exception {
        AccountExtInfo ext = new AccountExtInfo();
        ext.setAccount(account);
        ext.setVipFlag(vipFlag);
        ext.setVip_code(vipCode);
        GatewayServer.bean(AccountWebMgr.class).addAccountExt(GatewayServer.bean(AccountMgrApi.class).findByAccount(account), ext);
    }

    /**
     * Saves a level-0 account with the given name and parent, and returns the account name for the
     * fields.
     */
    private static String account(String account, String name, String parent) throws Exception {
        AccountInfo info = new AccountInfo();
        info.setAccount(account);
        info.setName(name);
        info.setParent(parent);
        info.setLevel(AccountLevel.Level0);
        GatewayServer.bean(AccountMgrApi.class).saveAccount(info);
        return account;
    }

    /**
     * Plain GET against the gateway base URL, decoded as UTF-8, with no check of the status code.
     */
    private static String get(String path) throws Exception {
        try (CloseableHttpClient client = HttpClients.createDefault()) {
            return EntityUtils.toString(client.execute(new HttpGet(GatewayClient.BASE + path)).getEntity(), "UTF-8");
        }
    }
}
