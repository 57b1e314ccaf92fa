/*
 * Drives the running gateway over HTTP the way the insurer and an operator would, then checks the
 * answers against the wallet, account and payment beans taken from the same server. Each test
 * makes its own salesman through InsurerOrders, so the accounts, coupons and order numbers it
 * reads back belong to that test alone. Plain requests go through post, get, json and encoded,
 * which all end in call, while /basic app commands go through basic and GatewayClient. encoded is
 * used for the endpoints whose JSON body comes back URL-encoded.
 */
package com.telnedex.mobile.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URLDecoder;
import java.util.Date;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.google.gson.JsonObject;
import com.telnedex.account.api.AccountExtInfo;
import com.telnedex.common.DateFormat;
import com.telnedex.common.Util;
import com.telnedex.payment.api.PayTradingInfo;
import com.telnedex.payment.api.PaymentMgrApi;
import com.telnedex.payment.api.PaymentType;
import com.telnedex.stubs.account.AccountMgrStandIn;
import com.telnedex.stubs.account.SmsOutbox;
import com.telnedex.stubs.wallet.WalletMgrStandIn;
import com.telnedex.test.GatewayClient;
import com.telnedex.test.GatewayServer;
import com.telnedex.wallet.api.TicketInfo;

/** The insurer's calls into the gateway, and the statistics and operator pages at /count and /basic. */
public class InsurerCallsAndPagesTest {

    /**
     * Beans of the server the requests reach, so values written over HTTP can be read back
     * directly; JUnit 4 builds a new instance for each test method.
     */
    private final WalletMgrStandIn wallet = GatewayServer.bean(WalletMgrStandIn.class);
    private final AccountMgrStandIn accounts = GatewayServer.bean(AccountMgrStandIn.class);

    @Test
    public void vipCodesTradingsAndCoupons() throws Exception {
        // bigV gives the salesman the VIP code "V" plus the account and an upper rate of 12.5,
        // which getvipcode reports as maxRate "12.5".
        String acc = bigV("day");
        JSONObject codes = JSON.parseObject(post("/basic/getvipcode", "{vipCode:'V" + acc + "',vipName:'大V'}"));
        assertEquals("0000", codes.getString("errCode"));
        // The request names the code bigV just made, so the first row returned is expected to be
        // it.
        JSONObject code = codes.getJSONObject("resultInfo").getJSONArray("vipCodes").getJSONObject(0);
        assertEquals("12.5", code.getString("maxRate"));
        assertEquals("大V", code.getString("vipName"));

        // a payment the bank booked today is among the rows to check
        PaymentMgrApi payments = GatewayServer.bean(PaymentMgrApi.class);
        // createQrCode books an unpaid trading of 100.5 for order "C" plus the account; its
        // trading number loads the row back so the bank fields can be filled in.
        PayTradingInfo t = payments.getTradingbank(payments.createQrCode(100.5, "C" + acc, PaymentType.Alipay, "m1", null, null,
                null, null, null, null, null, null, "370100", "CCIC", acc, null, "1").getTrading_no());
        // A bank date of now and a bank serial put the payment in today's window below; checkData
        // formats the amount with two decimals, so 100.5 reads back as "100.50".
        t.setBank_acct_date(DateFormat.convent_yyyyMMddHHmmss(new Date()));
        t.setBk_serial("B" + acc);
        payments.updatePayTrading(t);
        String day = DateFormat.convent_yyyyMMdd(new Date());
        // The window covers the whole current day, from 00:00:00 to 23:59:59.
        JSONObject check = JSON.parseObject(post("/count/checkData", "{reconNo:'R1',startDate:'" + day + " 00:00:00',endDate:'" + day + " 23:59:59'}"));
        // Other tests may book payments today too, so a JSONPath filter on the order number picks
        // this row; get(0) throws if no row matched.
        JSONObject row = (JSONObject) ((List<?>) JSONPath.eval(check, "$.resultInfo.checkDatas[orderNo='C" + acc + "']")).get(0);
        assertEquals("R1", row.getString("reconNo"));
        assertEquals("B" + acc, row.getString("bk_serial"));
        assertEquals("100.50", row.getString("amount"));

        // coupons: a new user's on register, the recommender's on recommendation
        String child = InsurerOrders.salesman(null);
        // With a parent given, one call hands out two coupons: 20 to the new account and 10 to the
        // parent.
        post("/basic/sendTicket?account=" + child + "&parent=" + acc, "{}");
        // Fresh accounts hold no other coupons, so get(0) is the one just sent.
        assertEquals(20, validTickets(child).get(0).getAmount().intValue());
        assertEquals(10, validTickets(acc).get(0).getAmount().intValue());
    }

    @Test
    public void orderStatusOfflineLandingAndEndorsement() throws Exception {
        String acc = InsurerOrders.salesman(null);
        // VehicleModel returns the businessNo that the Insure command must carry.
        String businessNo = basic("{cmd:'VehicleModel',frameNo:'LSVAB2BJ5CN123456',licenseNo:'鲁A12345'}", acc).get("businessNo").getAsString();
        // The quote's quoteNo is passed to Insure, and its sumPremiumBI and sumPremiumCI are used
        // for the commission check further down.
        JsonObject quote = basic("{cmd:'Quotation',partnerCode:'CCIC',areaCode:'370100',quoteTimes:'1',quoteDate:'"
                + DateFormat.convent_yyyyMMdd(new Date()) + "',carInfo:{licenseNo:'鲁A12345',frameNo:'LSVAB2BJ5CN123456',"
                + "engineNo:'CKT123456',enrollDate:'2019-05-20',modelCode:'DZAAHD0001',purchasePrice:139900,seatCount:5},"
                + "ownerInfo:{carOwner:'张三',identifyNumber:'370102198001011237'},insuredInfoList:[],"
                + "kindList:[{kindCode:'BZ'},{kindCode:'A'},{kindCode:'B',amount:100000}]}", acc);
        StringBuilder insure = new StringBuilder("{cmd:'Insure',areaCode:'370100',userTicket:0,quoteNo:'"
                + quote.get("quoteNo").getAsString() + "',businessNo:'" + businessNo + "',insuredList:[");
        // One insured entry per flag, each flag with its single "1" in a different position.
        for (String flag : new String[] {"1000000", "0100000", "0010000"}) {
            insure.append("{insuredName:'张三',identifyType:'01',identifyNumber:'370102198001011237',mobile:'13800000002',insuredFlag:'")
                    .append(flag).append("'},");
        }
        // basic has already failed the test unless result is true, so the payload holds the new
        // orderNo.
        String orderNo = basic(insure.append("]}").toString(), acc).get("orderNo").getAsString();

        // the insurer's underwriting status reaches the stored order; an unknown order is refused
        assertEquals("0000", encoded("/basic/checkStatus", "{orderNo:'" + orderNo + "',orderStatus:'4'}").getString("errCode"));
        // The status sent by checkStatus is written to the stored order and read back through
        // findMyOrderInfo.
        assertEquals("4", wallet.findMyOrderInfo(null, null, orderNo, null).getOrderStauts());
        // Prefixing "X" gives an order number that does not exist, which is refused with "9999".
        assertEquals("9999", encoded("/basic/checkStatus", "{orderNo:'X" + orderNo + "',orderStatus:'4'}").getString("errCode"));

        // paid by card at the counter: the insurer lands it, the gateway pays the commission once (CCIC: 20% / 4%)
        InsurerOrders.land(orderNo);
        assertEquals("0000", encoded("/payment/lineland", "{orderNo:'" + orderNo + "',orderStatus:'5'}").getString("errCode"));
        double commission = wallet.findOne("owner", orderNo, null).getAmount();
        // The 0.02 tolerance allows for each share being rounded to the fen; for example BI 1000
        // and CI 500 give 200 + 20 = 220.
        assertEquals(quote.get("sumPremiumBI").getAsDouble() * 0.2 + quote.get("sumPremiumCI").getAsDouble() * 0.04, commission, 0.02);
        // A second lineland for the same order answers "1111", and the balance check below shows
        // no second commission was paid.
        assertEquals("1111", encoded("/payment/lineland", "{orderNo:'" + orderNo + "',orderStatus:'5'}").getString("errCode"));
        assertEquals(commission, wallet.getWallet(acc).getBal_self(), 0.001);
        // The order report sum exceeds the commission alone, so it holds more than the owner's
        // share.
        assertTrue(wallet.findOrderReport(orderNo).getSumAmount() > commission);

        // the commercial premium cut by 100 yuan: 20 yuan of commission taken back
        JSONObject endorsed = encoded("/basic/surrender", "{orderNo:'" + orderNo + "',userId:'" + acc
                + "',riskCode:'0501',changePremium:-100,endorType:'P',partnerId:'CCIC'}");
        assertEquals("1", endorsed.getString("appCode"));
        assertEquals(-20.0, endorsed.getJSONObject("appData").getDoubleValue("ownerAmount"), 0.001);
        assertEquals(-20.0, wallet.findOne("correct", orderNo, null).getAmount(), 0.001);
        assertEquals(-20.0, wallet.getWallet(acc).getBal_correct(), 0.001);
        // A request without userId and partnerId answers appCode "0".
        assertEquals("0", encoded("/basic/surrender", "{orderNo:'" + orderNo + "',riskCode:'0501',changePremium:-1}").getString("appCode"));
    }

    @Test
    public void countPages() throws Exception {
        // Same setup as the first test, with a monthly achievement type.
        String acc = bigV("month");
        // Query string shared by both getGroportion calls.
        String query = "&partner=CCIC&areaCode=370100&riskCode=0501&account=" + acc;
        // type=1 returns the rate rows under vipPayments; this partner, area and risk give a sum
        // rate of 20 and a channel rate of 5.
        JSONObject rate = json("/count/getGroportion?type=1" + query).getJSONArray("vipPayments").getJSONObject(0);
        assertEquals("V" + acc, rate.getString("vipCode"));
        assertEquals(20, rate.getDoubleValue("sumRate"), 0);
        assertEquals(5, rate.getDoubleValue("channelRate"), 0);
        // type=2 returns the additional rows under vipAddPayments; three are expected.
        assertEquals(3, json("/count/getGroportion?type=2" + query).getJSONArray("vipAddPayments").size());
        assertTrue(get("/count/vipdetails?account=" + acc).contains("showVipdetailss"));
        // 106 yuan twice at CAIC, net of VAT: 200, at the non-car rate of 15%
        assertEquals(30.0, Double.parseDouble(get("/count/getPayment?sumPremium=106&sumQuantity=2&riskCode=2701&areaCode=370100")), 0.001);
        // The partner list holds five entries, the same count /basic/getPartner gives.
        assertEquals(5, json("/count/getPartner").getJSONArray("partners").size());
        assertEquals("护照", JSON.parseArray(get("/count/getidentyType?areaCode=370100&riskCode=2701")).getJSONObject(1).getString("optionName"));
        assertEquals("配偶", JSON.parseArray(get("/count/getidentity?areaCode=370100&riskCode=2701")).getJSONObject(1).getString("optionName"));
        // checkId answers with the payjspUrl setting itself, so the expected value is read from
        // the same properties file.
        assertEquals(new Util().getProperties("setting.properties").getProperty("payjspUrl"), get("/count/checkId"));
        assertEquals("", get("/count/checkNo"));

        // a quote and a car order reshaped for the non-car pages; a non-car order as stored
        JSONObject order = InsurerOrders.placed(acc, "F");
        // Index 1 of insuredList is the second entry placed sends, whose flag is "0100000".
        JSONObject quote = json("/count/getQuotaItem?quoteNo=" + order.getString("quoteNo"));
        assertEquals("鲁A12345", quote.getJSONArray("carList").getJSONObject(0).getString("licenseNo"));
        assertEquals("0100000", quote.getJSONArray("insuredList").getJSONObject(1).getString("insuredFlag"));
        JSONObject car = json("/count/getCarOrderItem?orderno=" + order.getString("orderNo"));
        assertEquals(acc, car.getString("userId"));
        assertEquals(2, car.getJSONArray("insuredList").size());
        assertEquals("01", car.getJSONArray("insuredList").getJSONObject(0).getString("identity"));
        // A non-car order is created straight at the insurer endpoint with quantity 2;
        // getOrderItem returns its stored premium of 200.
        String accident = InsurerOrders.insurer("nocarCreateOrder", JSON.parseObject("{riskCode:'2701',partnerCode:'CAIC',"
                + "sumQuantity:2,insuredList:[{insuredName:'王五'}],userId:'" + acc + "'}")).getString("orderNo");
        assertEquals(200, json("/count/getOrderItem?orderno=" + accident).getDoubleValue("sumPremium"), 0.001);

        // "137" followed by the account's last eight characters gives an 11-digit number that no
        // other test uses, so the outbox entry belongs to this call.
        String phone = "137" + acc.substring(acc.length() - 8);
        post("/count/smsQuotation", "{smsQuotations:[{quotano:'" + order.getString("quoteNo") + "',cellphone:'" + phone + "'}]}");
        // The outbox is expected to hold an empty text for this number.
        assertEquals("", SmsOutbox.lastText(phone));
    }

    @Test
    public void basicPages() throws Exception {
        String acc = InsurerOrders.salesman(null);
        JSONObject order = InsurerOrders.placed(acc, "F");
        String orderNo = order.getString("orderNo");
        // two coupons; the order used the first: the operator sees the user's valid ones
        get("/basic/sendTicket?account=" + acc);
        get("/basic/sendTicket?account=" + acc);
        List<TicketInfo> tickets = validTickets(acc);
        TicketInfo used = tickets.get(0);
        used.setUsed(true);
        used.setOrder_no_used(orderNo);
        wallet.updateTicket(used);
        accounts.saveTicketItem(acc, orderNo, used.getTicket_no(), "张三", "鲁A12345", null, null, 20);
        // searchOrder echoes the draw value it was given and lists only the coupons still valid,
        // so its single row is the second coupon.
        JSONObject search = json("/basic/searchOrder?draw=3&orderNo=" + orderNo);
        assertEquals(3, search.getIntValue("draw"));
        assertEquals(1, search.getIntValue("recordsTotal"));
        assertEquals(tickets.get(1).getTicket_no(), search.getJSONArray("data").getJSONObject(0).getString("ticket_no"));
        // the commission the order earns and the coupons it used
        JSONObject other = json("/basic/searchOrderOther?orderNo=" + orderNo);
        // payment is the order's commission at 20% of the commercial premium and 4% of the
        // compulsory one; tickets is the 20 recorded by saveTicketItem.
        assertEquals(order.getDouble("sumPremiumBI") * 0.2 + order.getDouble("sumPremiumCI") * 0.04, other.getDoubleValue("payment"), 0.02);
        assertEquals(20, other.getIntValue("tickets"));
        assertEquals("1", other.getString("flag"));

        // showShareQr echoes the given benchmarkSumPremium and takes the premiums from the stored
        // quote.
        JSONObject shared = json("/basic/showShareQr?benchmarkSumPremium=5000&quoteNo=" + order.getString("quoteNo"));
        assertEquals("大地", shared.getString("partnerName"));
        assertEquals(5000, shared.getDoubleValue("benchmarkSumPremium"), 0);
        assertEquals(order.getDoubleValue("sumPremiumBI"), shared.getDoubleValue("sumPremiumBI"), 0.001);
        assertTrue(get("/basic/shareQr?quoteNo=" + order.getString("quoteNo")).contains(order.getString("quoteNo")));
        JSONObject item = json("/basic/showOrderItem?orderNo=" + orderNo);
        assertEquals(acc, item.getJSONObject("resOrderItem").getString("userId"));
        // JSONPath over a list yields a list of option names; the first option of the first
        // element is checked.
        assertEquals("身份证", ((List<?>) JSONPath.eval(item, "$.elementList[0].optionList.optionName")).get(0));
        assertTrue(get("/basic/orders?orderNo=" + orderNo).contains(orderNo));
        // getArea and getPartner return URL-encoded JSON, decoded as UTF-8 before parsing.
        assertEquals(4, JSON.parseObject(URLDecoder.decode(get("/basic/getArea"), "UTF-8")).getJSONArray("areas").size());
        assertEquals(5, JSON.parseArray(URLDecoder.decode(get("/basic/getPartner"), "UTF-8")).size());
        assertTrue(get("/yeepay/frontNotify").contains("支付成功"));
    }

    /**
     * Creates a salesman and attaches an account extension with VIP flag "1", VIP code "V" plus
     * the account, upper rate 12.5 and the given achievement type; returns the account.
     */
    private String bigV(String achievType) throws Exception {
        String acc = InsurerOrders.salesman(null);
        AccountExtInfo ext = new AccountExtInfo();
        ext.setVip_code("V" + acc);
        ext.setVipFlag("1");
        ext.setUpperRate(12.5);
        ext.setAchievType(achievType);
        accounts.addAccountExt(accounts.findByAccount(acc), ext);
        return acc;
    }

    /**
     * Lists the account's coupons as of the current time; callers take get(0), so they expect at
     * least one.
     */
    private List<TicketInfo> validTickets(String acc) throws Exception {
        return wallet.listTicket(acc, null, null, false, true, new Date(), null, null);
    }

    /**
     * Sends a /basic command as the given account, fails with the response's error as the message
     * when result is false, and returns the payload.
     */
    private static JsonObject basic(String request, String acc) throws Exception {
        JsonObject res = GatewayClient.send("/basic", JSON.parseObject(request), acc);
        assertTrue(String.valueOf(res.get("error")), res.get("result").getAsBoolean());
        return res.getAsJsonObject("payload");
    }

    private static JSONObject json(String path) throws Exception {
        return JSON.parseObject(get(path));
    }

    private static JSONObject encoded(String path, String body) throws Exception {
        return JSON.parseObject(URLDecoder.decode(post(path, body), "UTF-8"));
    }

    /** Posts a JSON body as the insurer does. */
    private static String post(String path, String body) throws Exception {
        HttpPost post = new HttpPost(GatewayClient.BASE + path);
        post.setEntity(new StringEntity(JSON.parseObject(body).toJSONString(), ContentType.APPLICATION_JSON));
        return call(post);
    }

    private static String get(String path) throws Exception {
        return call(new HttpGet(GatewayClient.BASE + path));
    }

    /**
     * A new default client for each request, closed once the body has been read as UTF-8; the HTTP
     * status is not checked, so an error shows up as a failed parse or assertion.
     */
    private static String call(HttpRequestBase request) throws Exception {
        try (CloseableHttpClient client = HttpClients.createDefault()) {
            return EntityUtils.toString(client.execute(request).getEntity(), "UTF-8");
        }
    }
}
