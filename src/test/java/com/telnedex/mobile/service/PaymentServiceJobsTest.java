/*
 * Runs PaymentService's scheduled jobs directly on the running gateway's bean and checks the
 * wallet, account, group and reconciliation data they write. Inputs are seeded in the beans and in
 * the insurer's order view that the jobs read, each under a fresh salesman so other tests' rows do
 * not mix in. Several jobs run twice to show a second run adds nothing. One test checks that each
 * job is registered with the cron expression from setting.properties.
 */
package com.telnedex.mobile.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.springframework.scheduling.config.CronTask;
import org.springframework.scheduling.config.ScheduledTask;
import org.springframework.scheduling.config.ScheduledTaskHolder;
import org.springframework.scheduling.support.ScheduledMethodRunnable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telnedex.account.api.AccountExtInfo;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.account.api.ChannelSetInfo;
import com.telnedex.common.DateFormat;
import com.telnedex.common.Util;
import com.telnedex.group.api.GroupInfo;
import com.telnedex.group.api.GroupMgrApi;
import com.telnedex.stubs.account.AccountMgrStandIn;
import com.telnedex.stubs.sinosoft.OrderViewStandIn;
import com.telnedex.stubs.wallet.WalletMgrStandIn;
import com.telnedex.test.GatewayClient;
import com.telnedex.test.GatewayServer;
import com.telnedex.wallet.api.DepoistbydayInfo;
import com.telnedex.wallet.api.OrderReportInfo;
import com.telnedex.wallet.api.ReconciliationInfo;
import com.telnedex.wallet.api.WalletInfo;

/** PaymentService's timed jobs, each run once through the running gateway's bean. */
public class PaymentServiceJobsTest {

    private final PaymentService service = GatewayServer.bean(PaymentService.class);
    private final WalletMgrStandIn wallet = GatewayServer.bean(WalletMgrStandIn.class);
    private final AccountMgrStandIn accounts = GatewayServer.bean(AccountMgrStandIn.class);

    @Test
    public void everyJobScheduledAtItsSetting() {
        Properties setting = new Util().getProperties("setting.properties");
        Map<String, String> crons = new HashMap<String, String>();
        // Maps each scheduled method's name to its cron expression; the cast throws if a
        // registered task is not cron-based.
        for (ScheduledTask task : GatewayServer.bean(ScheduledTaskHolder.class).getScheduledTasks()) {
            CronTask cron = (CronTask) task.getTask();
            crons.put(((ScheduledMethodRunnable) cron.getRunnable()).getMethod().getName(), cron.getExpression());
        }
        for (String job : new String[] {"vipAmountByDay", "sumVipAmount", "compensateAmount", "rewardAccAmount",
                "checkGroup", "checkGold", "checkWallet", "expiredTicket", "queryPersonInfo"}) {
            // The job name is the failure message; a missing setting and a missing task both show
            // up as null on one side.
            assertEquals(job, setting.getProperty("cron." + job), crons.get(job));
        }
    }

    @Test
    public void bigVSettledThenPaidIntoWallet() throws Exception {
        String acc = InsurerOrders.salesman(null);
        String vip = "V" + acc;
        AccountExtInfo ext = new AccountExtInfo();
        ext.setVip_code(vip);
        ext.setVipFlag("1");
        ext.setAchievType("day");
        accounts.addAccountExt(accounts.findByAccount(acc), ext);
        // A daily, cumulative, progressive channel for the same VIP code, which makes
        // vipAmountByDay write the type "2" rows checked below.
        ChannelSetInfo channel = new ChannelSetInfo();
        channel.setVipCode(vip);
        channel.setAchievType("day");
        channel.setTotalType("1");
        channel.setProgressive("1");
        accounts.saveChannel(channel);
        // Noon yesterday keeps the finish date well inside yesterday, the day the daily job
        // settles.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 12);
        // yesterday's order of the channel: its settlement report (big-V share 50 yuan) and its view row
        OrderReportInfo report = new OrderReportInfo();
        report.setOrderid("R" + acc);
        report.setVipCode(vip);
        report.setOrderStatus("5");
        report.setPartnerCode("CCIC");
        report.setFinishDate(yesterday.getTime());
        report.setVipAmount(50.0);
        wallet.saveOrderReport(report);
        JSONObject row = JSON.parseObject("{partnerCode:'CCIC',orderStatus:'5',sumPremiumBI:1000,sumPremiumCI:500}");
        row.put("orderNo", "R" + acc);
        row.put("channelCode", vip);
        row.put("userId", acc);
        row.put("finishDate", DateFormat.convent_yyyyMMddHHmmss(yesterday.getTime()));
        OrderViewStandIn.record(row);

        service.vipAmountByDay();
        List<DepoistbydayInfo> rows = wallet.getDepoistbyweek(acc, "day", "1", "CCIC", null, null);
        assertEquals(1, rows.size());
        assertEquals(50.0, rows.get(0).getSumAmount(), 0.001);
        // cumulative: the band 0-100000 at 1% of the view's premiums, commercial and compulsory apart
        rows = wallet.getDepoistbyweek(acc, "day", "2", "CCIC", null, null);
        assertEquals("2", rows.get(0).getVipType());
        assertEquals(10.0, rows.get(0).getAmountBI(), 0.001);
        assertEquals(15.0, rows.get(0).getSumAmount(), 0.001);

        // Two runs yield 50 + 15 = 65 in bal_vip, so the second run pays nothing more.
        service.sumVipAmount();
        service.sumVipAmount();
        assertEquals(65.0, wallet.getWallet(acc).getBal_vip(), 0.001);
        // the big-V page's figures from the stored rows
        JSONObject page = JSON.parseObject(get("/count/showVipdetails?account=" + acc));
        assertEquals(65.0, page.getDoubleValue("amount_week"), 0.001);
        assertEquals(65.0, page.getDoubleValue("amount_total"), 0.001);
        // No frozen amount is expected.
        assertEquals(0.0, page.getDoubleValue("aomunt_frost"), 0.001);
        // the period's premium and today's point of the chart: the cumulative row's 1000 + 500
        assertEquals("1500.00", page.getString("fee_week"));
        // The chart's fee series ends with today's point of 1500.00.
        assertTrue(JSON.parseObject(get("/count/showVipPic?type=day&account=" + acc)).getString("fee").endsWith(",1500.00]"));
        assertTrue(get("/count/vipdetail?account=" + acc).contains("showVipdetails"));
    }

    @Test
    public void teamRewardAndTeamFiguresCheck() throws Exception {
        String acc = InsurerOrders.salesman(null);
        GroupMgrApi groups = GatewayServer.bean(GroupMgrApi.class);
        GroupInfo group = groups.getGroupInfo(null, acc, null);
        // A month's team premium of 1200000 is above the first reward level.
        group.setOwner_fee_month(1200000.0);
        groups.updateGroup(group);
        JSONObject row = JSON.parseObject("{partnerCode:'CCIC',orderStatus:'5',sumPremiumBI:1000,sumPremiumCI:500}");
        row.put("orderNo", "G" + acc);
        row.put("userId", acc);
        row.put("finishDate", DateFormat.convent_yyyyMMddHHmmss(new Date()));
        OrderViewStandIn.record(row);

        // a month's premium over rewardLev1 (1000000) earns rewardAmt1 (100) once
        service.rewardAccAmount();
        // A second run leaves the reward level at "1" and bal_reward at a single 100.
        service.rewardAccAmount();
        assertEquals("1", groups.getGroupInfo(null, acc, null).getRewardLev());
        assertEquals(100.0, wallet.getWallet(acc).getBal_reward(), 0.001);

        // the team's stored premium (0) against the view's 1500 yuan
        service.checkGroup();
        List<ReconciliationInfo> fee = wallet.listReconcilitions(acc, "ownerPre");
        assertEquals(1, fee.size());
        assertEquals(0, fee.get(0).getOldAmount().intValue());
        // Amounts are stored in fen, so the view's 1500 yuan is 150000; the ownerAmt row counts
        // the single view order as 1.
        assertEquals(150000, fee.get(0).getNewAmount().intValue());
        assertEquals(1, wallet.listReconcilitions(acc, "ownerAmt").get(0).getNewAmount().intValue());

        // run on 2026-12-17 (week of Monday 12-14): a team whose year figure holds its 2026 premium is left alone
        String dec = InsurerOrders.salesman(null);
        group = groups.getGroupInfo(null, dec, null);
        group.setOwner_fee_year(1500.0);
        groups.updateGroup(group);
        row.put("orderNo", "D" + dec);
        row.put("userId", dec);
        row.put("finishDate", "2026-12-16 10:00:00");
        OrderViewStandIn.record(row);
        ((PaymentServiceImpl) service).checkGroup(DateFormat.convent_yyyyMMdd("2026-12-17"));
        assertTrue(wallet.listReconcilitions(dec, "owner_fee_year_g").isEmpty());
    }

    @Test
    public void walletCheckRecordsWrongBalance() throws Exception {
        String acc = InsurerOrders.salesman(null);
        WalletInfo w = wallet.getWallet(acc);
        // The balance is set to 12.5 with no deposits behind it, so the check records old 1250
        // fen, new 0 and a difference of -1250.
        w.setBal_self(12.5);
        wallet.updateWallet(w);
        service.checkWallet();
        ReconciliationInfo self = wallet.listReconcilitions(acc, "self").get(0);
        assertEquals(1250, self.getOldAmount().intValue());
        assertEquals(0, self.getNewAmount().intValue());
        assertEquals(-1250, self.getDifAmount().intValue());
        // The shared balance was not touched, so it gets no row.
        assertTrue(wallet.listReconcilitions(acc, "shared").isEmpty());
    }

    @Test
    public void salesmenSyncedAndCouponTotalsCounted() throws Exception {
        // a coupon whose validity ended yesterday: expired in the wallet without the app opening it
        String acc = InsurerOrders.salesman(null);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // A coupon of 50 whose start and end are both yesterday.
        wallet.saveTicket(acc, "E" + acc, 50, "注册券", "CAIC", null, "1", yesterday.getTime(), yesterday.getTime(), null, null);
        service.queryPersonInfo();
        // expiredTicket adds the coupon's 50 to the wallet's ticket_expired total.
        service.expiredTicket();
        assertEquals(50, wallet.getWallet(acc).getTicket_expired().intValue());
        // queryPersonInfo is expected to have imported salesman S0001 with its name, user type,
        // team and special partner.
        AccountInfo salesman = accounts.findByLoginCode("S0001");
        assertNotNull(salesman);
        assertEquals("王业务", salesman.getName());
        assertEquals("salesman", salesman.getUserTypeName());
        AccountExtInfo ext = accounts.findAccountExt(salesman.getAccount());
        assertEquals("T01", ext.getTeamCode());
        assertEquals("CAIC", ext.getSpecial_partner_name());
    }

    /**
     * Same as the GET helper in InsurerCallsAndPagesTest: a new client for each request, the body
     * read as UTF-8 and the status not checked.
     */
    private static String get(String path) throws Exception {
        try (CloseableHttpClient client = HttpClients.createDefault()) {
            return EntityUtils.toString(client.execute(new HttpGet(GatewayClient.BASE + path)).getEntity(), "UTF-8");
        }
    }
}
