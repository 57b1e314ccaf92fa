/*
 * Checks which offers an account sees on the activity gateway path. Four offers are seeded through
 * ActivityMgrStandIn: one for the account's province and city, one for another province, one for a
 * partner only, and one draft. A Level0 account is saved in province 330000, city 330100, and its
 * visible offer codes are compared before and after it is marked a special partner. The test ends
 * by fetching the public page of one offer with a plain HTTP GET outside the gateway.
 */
package com.telnedex.mobile.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.junit.Test;

import com.google.gson.JsonElement;
import com.telnedex.account.api.AccountExtInfo;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.account.api.AccountLevel;
import com.telnedex.account.api.AccountMgrApi;
import com.telnedex.account.api.AccountWebMgr;
import com.telnedex.activity.api.ActivityNewInfo;
import com.telnedex.activity.api.ActivityStatus;
import com.telnedex.mobile.activity.request.ReqListActivity;
import com.telnedex.stubs.activity.ActivityMgrStandIn;
import com.telnedex.test.GatewayClient;
import com.telnedex.test.GatewayServer;

/** /activity: an account sees the offers of its region and of its special partners, and opens one. */
public class ActivityMgrTest {

    @Test
    public void offersFollowRegionAndPartner() throws Exception {
        // A base-36 nanoTime suffix makes every offer and account code unique to this run, so
        // offers left by earlier runs do not disturb the contains checks.
        String id = Long.toString(System.nanoTime(), 36);
        ActivityMgrStandIn offers = GatewayServer.bean(ActivityMgrStandIn.class);
        // HZ matches both province and city. BJ has another province. PX has no region, only a
        // partner code. DR is in the right province but still a Draft.
        offers.saveActivity(offer("HZ" + id, "330000", "330100", null, ActivityStatus.Publish));
        offers.saveActivity(offer("BJ" + id, "110000", null, null, ActivityStatus.Publish));
        offers.saveActivity(offer("PX" + id, null, null, "PX" + id, ActivityStatus.Publish));
        offers.saveActivity(offer("DR" + id, "330000", null, null, ActivityStatus.Draft));

        AccountInfo account = new AccountInfo();
        account.setAccount("act" + id);
        account.setProvince("330000");
        account.setCity("330100");
        account.setLevel(AccountLevel.Level0);
        GatewayServer.bean(AccountMgrApi.class).saveAccount(account);

        // Before the account has any partner link, only the published offer for its region is
        // listed.
        List<String> seen = list(account.getAccount());
        assertTrue(seen.contains("HZ" + id));
        assertFalse(seen.contains("BJ" + id));
        assertFalse(seen.contains("PX" + id));
        assertFalse(seen.contains("DR" + id));

        AccountExtInfo ext = new AccountExtInfo();
        ext.setAccount(account.getAccount());
        ext.setSpecial_partner(true);
        // The partner code is the second entry after CAIC in a comma-separated list, so the test
        // expects every entry of the list to count.
        ext.setSpecial_partner_name("CAIC,PX" + id);
        GatewayServer.bean(AccountWebMgr.class).addAccountExt(account, ext);
        // After the extension is stored, the partner-only offer becomes visible to the same
        // account.
        assertTrue(list(account.getAccount()).contains("PX" + id));

        try (CloseableHttpClient client = HttpClients.createDefault()) {
            // The page is fetched without the gateway, decoded as UTF-8, and must show the offer's
            // title and a register link.
            String page = EntityUtils.toString(client.execute(new HttpGet(GatewayClient.BASE + "/activitypage/HZ" + id))
                    .getEntity(), "UTF-8");
            assertTrue(page, page.contains("offer HZ" + id) && page.contains("kitapps://register?param=shiyong"));
        }
    }

    /**
     * The request names no region; the server has to work it out from the caller passed to send.
     */
    private static List<String> list(String account) throws Exception {
        ReqListActivity req = new ReqListActivity();
        req.setCmd("ListActivity");
        List<String> codes = new ArrayList<String>();
        for (JsonElement one : GatewayClient.send("/activity", req, account).getAsJsonObject("payload")
                .getAsJsonArray("lInfos")) {
            codes.add(one.getAsJsonObject().get("activityCode").getAsString());
        }
        return codes;
    }

    /**
     * Builds an offer whose title is "offer " plus its code, which is the text the page check
     * looks for. Its date window is the same for every offer, so only region, partner and status
     * decide visibility.
     */
    private static ActivityNewInfo offer(String code, String province, String city, String partner,
            ActivityStatus status) {
        ActivityNewInfo info = new ActivityNewInfo();
        info.setActivityCode(code);
        info.setTitle("offer " + code);
        info.setContent("text of " + code);
        info.setStartDate("2024-01-01");
        info.setEndDate("2030-12-31");
        info.setProvince(province);
        info.setCity(city);
        info.setPartnerCode(partner);
        info.setStatus(status);
        return info;
    }
}
