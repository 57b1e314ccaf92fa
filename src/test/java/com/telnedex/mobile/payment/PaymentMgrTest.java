/*
 * Follows a payment from the /payment PayQRCode request through the /yeepay endpoints. The request
 * yields a YeePay page link and a gateway redirect link, and the order stays noPay until a notice
 * signed for YeePay arrives. Orders are landed again through /yeepay/land and /yeepay/manual.
 * Orders come either from the insurer endpoints under /sinosoft (insurerOrder) or from the /basic
 * vehicle, quote and insure commands (appOrder). Results are checked directly through the
 * PaymentMgrApi and WalletMgrApi beans. Each helper asserts its own success, so a failing step
 * stops the test where it happens.
 */
package com.telnedex.mobile.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.junit.Test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.account.api.AccountLevel;
import com.telnedex.account.api.AccountMgrApi;
import com.telnedex.common.DateFormat;
import com.telnedex.mobile.payment.request.ReqPayQRCode;
import com.telnedex.payment.api.PaymentMgrApi;
import com.telnedex.payment.api.PaymentType;
import com.telnedex.test.GatewayClient;
import com.telnedex.test.GatewayServer;
import com.telnedex.test.YeePayNotice;
import com.telnedex.wallet.api.WalletMgrApi;

/** /payment and /yeepay: a pay request for an insurer's order stays unpaid until YeePay's signed notice. */
public class PaymentMgrTest {

    /**
     * Unique per test instance, and insurerOrder also puts it into the frame number.
     */
    private final String acc = "p" + Long.toString(System.nanoTime(), 36);

    @Test
    public void payRequestUnpaidUntilYeePayNotice() throws Exception {
        String orderNo = insurerOrder();
        JsonObject res = GatewayClient.send("/payment", payQRCode(orderNo, PaymentType.eBao), acc);
        assertTrue(String.valueOf(res.get("error")), res.get("result").getAsBoolean());
        String payUrl = res.getAsJsonObject("payload").get("payUrl").getAsString();
        String reallyUrl = res.getAsJsonObject("payload").get("reallyUrl").getAsString();
        // reallyUrl must be exactly the gateway base, /yeepay/redirectPay/ and its own last path
        // segment.
        assertEquals(GatewayClient.BASE + "/yeepay/redirectPay/" + reallyUrl.substring(reallyUrl.lastIndexOf('/') + 1), reallyUrl);

        // the page the app opens leads on to YeePay's page, which shows the order unpaid
        try (CloseableHttpClient client = HttpClients.custom().disableRedirectHandling().build()) {
            // Redirect handling is off so that the 302 and its Location header can be checked
            // rather than followed.
            HttpResponse redirect = client.execute(new HttpGet(reallyUrl));
            assertEquals(302, redirect.getStatusLine().getStatusCode());
            assertEquals(payUrl, redirect.getFirstHeader("Location").getValue());
            // The entity is consumed so the same client can send the next GET.
            EntityUtils.consume(redirect.getEntity());
            assertTrue(EntityUtils.toString(client.execute(new HttpGet(payUrl)).getEntity(), "UTF-8").contains("待支付"));
        }
        PaymentMgrApi payments = GatewayServer.bean(PaymentMgrApi.class);
        assertEquals("noPay", payments.findPaymentStatus(orderNo).getStatus());

        // a notice YeePay did not sign changes nothing
        List<NameValuePair> forged = new ArrayList<NameValuePair>();
        // Fixed form values that YeePay did not encrypt or sign.
        forged.add(new BasicNameValuePair("data", "eyJzdGF0dXMiOiIxIn0="));
        forged.add(new BasicNameValuePair("encryptkey", "AAAA"));
        // The notify path carries the same area and partner codes as the pay request.
        assertNotEquals("success", post(GatewayClient.BASE + "/yeepay/notify/440100/CAIC", new UrlEncodedFormEntity(forged)));
        assertEquals("noPay", payments.findPaymentStatus(orderNo).getStatus());

        // YeePay reports the payment (a test alone may): its encrypted, signed notice is taken
        assertEquals("success", YeePayNotice.send(payUrl, "440100", "CAIC"));
        assertNotEquals("noPay", payments.findPaymentStatus(orderNo).getStatus());
        // The trading number is the last path segment of payUrl, and its bank accounting date is
        // set once the notice is taken.
        String tradingNo = payUrl.substring(payUrl.lastIndexOf('/') + 1);
        assertNotNull(payments.getTradingbank(tradingNo).getBank_acct_date());
    }

    @Test
    public void refusedPayRequests() throws Exception {
        // Union pay is refused for area 440100 with the message checked below.
        JsonObject union = GatewayClient.send("/payment", payQRCode(insurerOrder(), PaymentType.unionpay), acc);
        assertFalse(union.get("result").getAsBoolean());
        assertEquals("上海地区暂不支持银联支付，请通过快速出单系统线下刷卡或联系您的业务员", union.get("error").getAsString());

        JsonObject unknown = GatewayClient.send("/payment", payQRCode("CAIC-NO-SUCH-ORDER", PaymentType.eBao), acc);
        assertFalse(unknown.get("result").getAsBoolean());
        // An unknown order is refused and leaves no payment status at all, so findPaymentStatus
        // answers null.
        assertEquals(null, GatewayServer.bean(PaymentMgrApi.class).findPaymentStatus("CAIC-NO-SUCH-ORDER"));
    }

    @Test
    public void operatorsLandAndReLand() throws Exception {
        AccountInfo info = new AccountInfo();
        info.setAccount(acc);
        info.setLevel(AccountLevel.Level0);
        // Saved first because this test looks for wallet rows of the account.
        GatewayServer.bean(AccountMgrApi.class).saveAccount(info);
        PaymentMgrApi payments = GatewayServer.bean(PaymentMgrApi.class);
        WalletMgrApi wallet = GatewayServer.bean(WalletMgrApi.class);

        // a paid order whose landing failed: landed again by its trading row
        String paid = appOrder();
        String payUrl = GatewayClient.send("/payment", payQRCode(paid, PaymentType.eBao), acc)
                .getAsJsonObject("payload").get("payUrl").getAsString();
        get("/yeepay/land/" + payUrl.substring(payUrl.lastIndexOf('/') + 1));
        // Landing by trading number brings the insurer's order status to 5 and the payment to
        // Finsh, and writes wallet rows for the order.
        assertEquals("5", orderStatus(paid));
        assertEquals("Finsh", payments.findPaymentStatus(paid).getStatus());
        assertFalse(wallet.findByOrderno(acc, paid, null, null, null).isEmpty());

        // an order the insurer issued without telling us: re-landed by hand once issued
        String other = appOrder();
        // Before the insurer confirms, the redirect query reports orderToBdState 2.
        assertEquals(2, JsonParser.parseString(get("/yeepay/redirect?jd=true&ydzjd=false&orderNo=" + other))
                .getAsJsonObject().get("orderToBdState").getAsInt());
        // insureConfirm issues the order at the insurer, and the manual landing with 1 then gives
        // Finsh, jdState 1 and wallet rows.
        sinosoft("insureConfirm", "{\"orderNo\":\"" + other + "\"}");
        get("/yeepay/manual/" + other + "/1");
        assertEquals("Finsh", payments.findPaymentStatus(other).getStatus());
        assertEquals(1, JsonParser.parseString(get("/yeepay/redirect?jd=true&ydzjd=false&orderNo=" + other))
                .getAsJsonObject().get("jdState").getAsInt());
        assertFalse(wallet.findByOrderno(acc, other, null, null, null).isEmpty());
    }

    /** The account's order placed as the app does (vehicle, quote, insure at /basic): unpaid. */
    private String appOrder() throws Exception {
        // The vehicle fragment is reused inside the quotation request.
        String car = "\"carInfo\":{\"licenseNo\":\"鲁A12345\",\"frameNo\":\"LSVAB2BJ5CN123456\",\"engineNo\":\"CKT123456\","
                + "\"enrollDate\":\"2019-05-20\",\"modelCode\":\"DZAAHD0001\",\"purchasePrice\":139900,\"seatCount\":5}";
        String businessNo = basic("{\"cmd\":\"VehicleModel\",\"frameNo\":\"LSVAB2BJ5CN123456\",\"licenseNo\":\"鲁A12345\"}", "businessNo");
        // Cover starts tomorrow: now plus 86400000 ms, which is one day.
        String start = DateFormat.convent_yyyyMMdd(new Date(System.currentTimeMillis() + 86400000L));
        String quoteNo = basic("{\"cmd\":\"Quotation\",\"partnerCode\":\"CAIC\",\"areaCode\":\"370100\",\"quoteTimes\":\"1\",\"quoteDate\":\""
                + DateFormat.convent_yyyyMMdd(new Date()) + "\",\"startDateBI\":\"" + start + "\",\"startDateCI\":\"" + start + "\"," + car
                + ",\"ownerInfo\":{\"carOwner\":\"张三\"},\"insuredInfoList\":[],\"kindList\":[{\"kindCode\":\"BZ\"},{\"kindCode\":\"A\"}]}", "quoteNo");
        // The fragment closes its own object, so it is appended after each insuredFlag to give
        // three insured entries.
        String person = "\"insuredName\":\"张三\",\"identifyType\":\"01\",\"identifyNumber\":\"370102198001011237\"}";
        return basic("{\"cmd\":\"Insure\",\"quoteNo\":\"" + quoteNo + "\",\"areaCode\":\"370100\",\"businessNo\":\"" + businessNo
                + "\",\"userTicket\":0,\"insuredList\":[{\"insuredFlag\":\"1000000\"," + person + ",{\"insuredFlag\":\"0100000\","
                + person + ",{\"insuredFlag\":\"0010000\"," + person + "]}", "orderNo");
    }

    private String basic(String json, String field) throws Exception {
        // The raw JSON command is sent to /basic, its error is printed if result is false, and the
        // named payload field is answered.
        JsonObject res = GatewayClient.send("/basic", JsonParser.parseString(json), acc);
        assertTrue(String.valueOf(res.get("error")), res.get("result").getAsBoolean());
        return res.getAsJsonObject("payload").get(field).getAsString();
    }

    private static String orderStatus(String orderNo) throws Exception {
        // Reads the insurer's order status through queryOrderInfo.
        return sinosoft("queryOrderInfo", "{\"orderNo\":\"" + orderNo + "\"}").get("orderStatus").getAsString();
    }

    private static String get(String path) throws Exception {
        try (CloseableHttpClient client = HttpClients.createDefault()) {
            HttpResponse res = client.execute(new HttpGet(GatewayClient.BASE + path));
            // A non-200 status fails the test here.
            assertEquals(200, res.getStatusLine().getStatusCode());
            return EntityUtils.toString(res.getEntity(), "UTF-8");
        }
    }

    private static ReqPayQRCode payQRCode(String orderNo, PaymentType payType) {
        // Every pay request uses area 440100, partner CAIC and flag 1, so only the order and the
        // pay type vary.
        ReqPayQRCode req = new ReqPayQRCode();
        req.setCmd("PayQRCode");
        req.setOrderNo(orderNo);
        req.setPayType(payType);
        req.setAreaCode("440100");
        req.setPartnerCode("CAIC");
        req.setFlag("1");
        return req;
    }

    /** A compulsory-cover order of the account at the insurer's stand-in: quote, then insure. */
    private String insurerOrder() throws Exception {
        // The frame number embeds the account so that each run quotes a different vehicle.
        JsonObject quote = sinosoft("quote", "{\"partnerCode\":\"CAIC\",\"areaCode\":\"440100\",\"kindList\":[{\"kindCode\":\"BZ\"}],"
                + "\"carInfo\":{\"licenseNo\":\"粤A1P234\",\"frameNo\":\"LSVAB2" + acc + "\",\"seatCount\":5}}");
        JsonObject order = sinosoft("insure", "{\"quoteNo\":\"" + quote.get("quoteNo").getAsString() + "\",\"userId\":\"" + acc
                + "\",\"insuredList\":[{\"insuredFlag\":\"1000000\",\"insuredName\":\"张三\",\"identifyType\":\"02\"}]}");
        return order.get("orderNo").getAsString();
    }

    private static JsonObject sinosoft(String endpoint, String json) throws Exception {
        // Posts JSON to the named /sinosoft endpoint, fails with the whole envelope unless errCode
        // is 0000, and returns resultInfo.
        JsonObject env = JsonParser.parseString(post(GatewayClient.BASE + "/sinosoft/" + endpoint,
                new StringEntity(json, ContentType.APPLICATION_JSON))).getAsJsonObject();
        assertEquals(env.toString(), "0000", env.get("errCode").getAsString());
        return env.getAsJsonObject("resultInfo");
    }

    private static String post(String url, org.apache.http.HttpEntity entity) throws Exception {
        // The server is started first because this helper posts straight to the base URL without
        // GatewayClient.
        GatewayServer.ensureStarted();
        try (CloseableHttpClient client = HttpClients.createDefault()) {
            HttpPost post = new HttpPost(url);
            if (entity != null) {
                post.setEntity(entity);
            }
            return EntityUtils.toString(client.execute(post).getEntity(), "UTF-8");
        }
    }
}
