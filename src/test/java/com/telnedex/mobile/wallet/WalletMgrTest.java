/*
 * Exercises the /wallet commands for a new account in each test. Each account's books are set up
 * directly through the wallet bean and then read and changed through gateway requests. The setup
 * method and account() land a 1500-yuan commission and a 200-yuan reward, stored in fen. The
 * helpers at the end build GetWallet, Withdraw and Presentdetail requests for whichever account
 * the acc field holds at that moment. Tests that need more data add it through the wallet bean
 * before asking the gateway, and the WeChat test also reads the payment bean's recorded payouts.
 */
package com.telnedex.mobile.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.junit.Before;
import org.junit.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.account.api.AccountLevel;
import com.telnedex.account.api.AccountMgrApi;
import com.telnedex.common.DateFormat;
import com.telnedex.mobile.wallet.request.ReqGetWallet;
import com.telnedex.mobile.wallet.request.ReqGetWithdraw;
import com.telnedex.mobile.wallet.request.ReqListDepoist;
import com.telnedex.mobile.wallet.request.ReqListTickets;
import com.telnedex.mobile.wallet.request.ReqPresentdetail;
import com.telnedex.mobile.wallet.request.ReqWithdraw;
import com.telnedex.stubs.payment.PaymentMgrStandIn;
import com.telnedex.test.GatewayClient;
import com.telnedex.test.GatewayServer;
import com.telnedex.wallet.api.PayType;
import com.telnedex.wallet.api.WalletMgrApi;

/** /wallet: a salesman with a landed order's commission, a reward and coupons sees, details and withdraws them. */
public class WalletMgrTest {

    /**
     * Every helper sends as this account; withdrawToWeChat swaps it briefly for an unnamed account
     * and then back.
     */
    private String acc;
    /**
     * Set by account(), so it is ready before any test body uses it.
     */
    private WalletMgrApi wallet;
    /**
     * Fixed when the test instance is made. The same text is the end date of every query, and with
     * its day made 01 it is the start date of detail().
     */
    private final String today = DateFormat.convent_yyyyMMdd(new Date());

    @Before
    public void walletWithCommission() throws Exception {
        // nanoTime in base 36 gives each test its own account, so books left by other tests never
        // add to these balances.
        acc = account("w" + Long.toString(System.nanoTime(), 36), "张三");
    }

    /** An account (name: its checked real name, or null) with the commission and reward landing books (fen). */
    private String account(String account, String name) throws Exception {
        AccountInfo info = new AccountInfo();
        info.setAccount(account);
        info.setName(name);
        info.setLevel(AccountLevel.Level0);
        GatewayServer.bean(AccountMgrApi.class).saveAccount(info);
        wallet = GatewayServer.bean(WalletMgrApi.class);
        // 150000 fen is a 1500-yuan commission tied to order O1 plus the account; the used coupon
        // and the export rows rely on that order number.
        wallet.saveWalletDraw(account, 150000, "owner", "0", "O1" + account, "CAIC", null, null, "长安", "张三",
                "沪A12345", new Date(), 300000, 95000, 395000, 40d, 4d, null, "310100", "car", null, null, null);
        // 20000 fen is the 200-yuan reward. It shows as bal_reward_surplus and is added into
        // bal_total: 1500 + 200 = 1700.
        wallet.saveWalletDraw(account, 20000, "reward", "0", null, null, "保费奖励", null, null, null, null,
                new Date(), null, null, null, null, null, null, null, "car", null, null, null);
        return account;
    }

    @Test
    public void walletAndCoupons() throws Exception {
        JsonObject w = walletInfo();
        assertEquals(1500.0, w.get("balance").getAsDouble(), 0);
        assertEquals(200.0, w.get("bal_reward_surplus").getAsDouble(), 0);
        assertEquals(1700.0, w.get("bal_total").getAsDouble(), 0);

        // Three coupons with distinct amounts: 100 valid for thirty days, 50 whose window ended
        // ten days ago, and 30 valid but then spent on order O1. Each list below can be told apart
        // by its one entry.
        wallet.saveTicket(acc, "V" + acc, 100, "通用券", "CAIC", null, "1", new Date(), days(30), null, null);
        wallet.saveTicket(acc, "E" + acc, 50, "注册券", "CAIC", null, "1", days(-40), days(-10), null, null);
        wallet.saveTicket(acc, "U" + acc, 30, "推荐券", "CAIC", null, "1", new Date(), days(30), null, null);
        wallet.usedTicket(acc, "O1" + acc, "U" + acc, "CAIC", "长安");

        ReqListTickets list = new ReqListTickets();
        list.setCmd("ListTickets");
        list.setIndex(1);
        list.setSize(10);
        JsonObject tickets = GatewayClient.send("/wallet", list, acc).getAsJsonObject("payload");
        assertEquals("V" + acc, only(tickets, "effecTicket").get("ticket_no").getAsString());
        assertEquals("O1" + acc, only(tickets, "usedTicket").get("order_no_used").getAsString());
        assertEquals(50, only(tickets, "overdueTicket").get("amount").getAsInt());
        // ListTickets writes the coupon totals into the wallet the silver-bean tab shows
        w = walletInfo();
        assertEquals(100, w.get("ticket_valid").getAsInt());
        assertEquals(30, w.get("ticket_used").getAsInt());
        assertEquals(50, w.get("ticket_expired").getAsInt());
    }

    @Test
    public void withdrawToCard() throws Exception {
        // 1800.01 is just over the 1700 total and 99 is under the 100-yuan floor. A bank payout
        // without a card sends neither a card number nor a bank name.
        assertEquals("对不起，您的账户个人余额不足！", error(withdraw(1800.01, PayType.bank, "6222020200001111")));
        assertEquals("提现金额不能低于100元！", error(withdraw(99, PayType.bank, "6222020200001111")));
        assertEquals("银行卡号或者银行名称不能为空！", error(withdraw(200, PayType.bank, null)));
        // Built by hand because withdraw() always sets type 2; this request checks what happens
        // when the type is left unset.
        ReqWithdraw untyped = new ReqWithdraw();
        untyped.setCmd("Withdraw");
        untyped.setAmount(200.0);
        untyped.setPayType(PayType.bank);
        untyped.setBankCode("6222020200001111");
        untyped.setBank_name("工商银行");
        assertEquals("对不起，提现类型不正确！", error(GatewayClient.send("/wallet", untyped, acc)));
        // None of the refused requests may have taken money.
        assertEquals(1500.0, walletInfo().get("balance").getAsDouble(), 0);

        JsonObject ok = withdraw(1600, PayType.bank, "6222020200001111");
        assertTrue(String.valueOf(ok.get("error")), ok.get("result").getAsBoolean());
        String no = ok.getAsJsonObject("payload").get("withdrawNo").getAsString();
        // a reward withdrawal (type 2) spends the 200 yuan reward first, then 1400 of the commission
        JsonObject w = walletInfo();
        // 1500 - (1600 - 200) = 100 left of the commission.
        assertEquals(100.0, w.get("balance").getAsDouble(), 0);
        assertEquals(0.0, w.get("bal_reward_surplus").getAsDouble(), 0);

        ReqGetWithdraw get = new ReqGetWithdraw();
        get.setCmd("GetWithdraw");
        get.setWithdrawNo(no);
        JsonObject row = GatewayClient.send("/wallet", get, acc).getAsJsonObject("payload").getAsJsonObject("withdrawInfo");
        // The stored row keeps the amount in fen: 1600 yuan is 160000.
        assertEquals(160000, row.get("amount").getAsInt());
        assertEquals("6222020200001111", row.get("bank_account").getAsString());
        assertEquals("工商银行", row.get("bank_name").getAsString());
        assertEquals(1600.0, detail("withdrawals").get(0).getAsJsonObject().get("amount").getAsDouble(), 0);
    }

    @Test
    public void withdrawToWeChat() throws Exception {
        // WeChat pays only to a checked real name: without one nothing is paid or booked
        String named = acc;
        // account() also books 1500 and 200 for this unnamed account, so the refusal comes from
        // the missing name, not from missing funds.
        acc = account(named + "n", null);
        assertEquals("未实名认证，无法提现到微信钱包", error(withdraw(300, PayType.wechart, null)));
        assertEquals(1500.0, walletInfo().get("balance").getAsDouble(), 0);

        acc = named;
        JsonObject ok = withdraw(300, PayType.wechart, null);
        assertTrue(String.valueOf(ok.get("error")), ok.get("result").getAsBoolean());
        // Type 2 takes the 200 reward first, so only 100 leaves the 1500 commission.
        assertEquals(1400.0, walletInfo().get("balance").getAsDouble(), 0);
        assertEquals("2", wallet.getWithdrawInfo(ok.getAsJsonObject("payload").get("withdrawNo").getAsString()).getStatus());
        PaymentMgrStandIn.Payout payout = last(GatewayServer.bean(PaymentMgrStandIn.class));
        // withdraw() sends ox plus the account as the openid, and the payout must carry it
        // unchanged, with 300 yuan paid as 30000 fen.
        assertEquals("ox" + acc, payout.openid);
        assertEquals(Integer.valueOf(30000), payout.amount);

        // two requests at once for more than the wallet holds: only the one the wallet books is paid out
        PaymentMgrStandIn payments = GatewayServer.bean(PaymentMgrStandIn.class);
        // Counting the payouts before the race lets the final check ignore earlier ones.
        int paid = payments.payouts().size();
        Callable<JsonObject> thousand = new Callable<JsonObject>() {
            @Override
            public JsonObject call() throws Exception {
                return withdraw(1000, PayType.wechart, null);
            }
        };
        ExecutorService pool = Executors.newFixedThreadPool(2);
        // Holding the payments bean's monitor for a second lets both tasks start before the lock
        // is released.
        synchronized (payments) { // a slow payout: both requests come before it answers
            pool.submit(thousand);
            pool.submit(thousand);
            Thread.sleep(1000);
        }
        pool.shutdown();
        // Waits up to thirty seconds for both requests. Their responses are not read; only the
        // resulting balance and payout count are checked.
        pool.awaitTermination(30, TimeUnit.SECONDS);
        // 1400 covers one 1000 withdrawal and leaves 400; booking both would have needed 2000.
        assertEquals(400.0, walletInfo().get("balance").getAsDouble(), 0);
        assertEquals(paid + 1, payments.payouts().size());
    }

    @Test
    public void earningsDetail() throws Exception {
        // A second commission of 8000 fen from another partner, booked today, which the partner
        // filter below must leave out.
        wallet.saveWalletDraw(acc, 8000, "owner", "0", "O2" + acc, "CPIC", null, null, "太平洋", "李四", "沪B54321",
                new Date(), 100000, 0, 100000, 8d, 0d, null, "310100", "car", null, null, null);
        ReqListDepoist list = new ReqListDepoist();
        list.setCmd("ListDepoist");
        list.setType("owner");
        list.setPartnerCode("CAIC");
        list.setStartDate(today);
        list.setEndDate(today);
        list.setIndex(1);
        list.setSize(10);
        // Owner entries for partner CAIC dated today: only the setup commission matches.
        JsonArray own = GatewayClient.send("/wallet", list, acc).getAsJsonObject("payload").getAsJsonArray("ownerDepoist");
        assertEquals(1, own.size());
        assertEquals("沪A12345", own.get(0).getAsJsonObject().get("licenseNo").getAsString());
        assertEquals(1500.0, own.get(0).getAsJsonObject().get("amount").getAsDouble(), 0);

        // Both commissions are owner rows. With type "" the list also includes the setup reward,
        // giving three.
        assertEquals(2, detail("owner").size());
        assertEquals(3, detail("").size());
    }

    @Test
    public void exportSpreadsheet() throws Exception {
        GatewayServer.ensureStarted();
        try (CloseableHttpClient client = HttpClients.createDefault()) {
            HttpResponse res = client.execute(new HttpGet(GatewayClient.BASE + "/wallet/export"));
            // getFirstHeader matches the header name regardless of case.
            assertEquals("attachment; filename=department.xls", res.getFirstHeader("content-disposition").getValue());
            byte[] xls = EntityUtils.toByteArray(res.getEntity());
            assertEquals((byte) 0xD0, xls[0]); // an Excel (OLE2) workbook
            assertEquals((byte) 0xCF, xls[1]);
        }
    }

    /**
     * Sends GetWallet for the current acc and returns payload.walletInfo, whose amounts are in
     * yuan.
     */
    private JsonObject walletInfo() throws Exception {
        ReqGetWallet get = new ReqGetWallet();
        get.setCmd("GetWallet");
        return GatewayClient.send("/wallet", get, acc).getAsJsonObject("payload").getAsJsonObject("walletInfo");
    }

    /**
     * Every withdrawal here is type 2, with the amount in yuan as a double. WeChat requests carry
     * the openid ox plus account; a bank request without a card carries neither card nor bank
     * name.
     */
    private JsonObject withdraw(double yuan, PayType payType, String card) throws Exception {
        ReqWithdraw req = new ReqWithdraw();
        req.setCmd("Withdraw");
        req.setAmount(yuan);
        req.setType("2");
        req.setPayType(payType);
        if (payType == PayType.wechart) {
            req.setWechat_openid("ox" + acc);
        } else if (card != null) {
            req.setBankCode(card);
            req.setBank_name("工商银行");
        }
        return GatewayClient.send("/wallet", req, acc);
    }

    /**
     * Lists the current month's detail rows of one type, from day 01 through today, as the first
     * page of ten.
     */
    private JsonArray detail(String type) throws Exception {
        ReqPresentdetail req = new ReqPresentdetail();
        req.setCmd("Presentdetail");
        req.setType(type);
        req.setStartDate(today.substring(0, 8) + "01");
        req.setEndDate(today);
        req.setIndex(1);
        req.setSize(10);
        return GatewayClient.send("/wallet", req, acc).getAsJsonObject("payload").getAsJsonArray("presentdetailInfos");
    }

    /**
     * Asserts that the request was refused and returns its error text for comparison.
     */
    private static String error(JsonObject res) {
        assertFalse(res.get("result").getAsBoolean());
        return res.get("error").getAsString();
    }

    /**
     * Asserts that the named list has exactly one entry, naming the list in the failure message,
     * and returns that entry.
     */
    private static JsonObject only(JsonObject payload, String list) {
        JsonArray a = payload.getAsJsonArray(list);
        assertEquals(list, 1, a.size());
        return a.get(0).getAsJsonObject();
    }

    /**
     * A date n days from now; a negative n gives a past date.
     */
    private static Date days(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, n);
        return c.getTime();
    }

    /**
     * The latest recorded payout; on an empty list get throws IndexOutOfBoundsException.
     */
    private static PaymentMgrStandIn.Payout last(PaymentMgrStandIn payments) {
        return payments.payouts().get(payments.payouts().size() - 1);
    }
}
