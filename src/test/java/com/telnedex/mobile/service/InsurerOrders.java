/*
 * Builds test data through the gateway and its beans: a salesman account, then a car order quoted
 * and insured at the /sinosoft insurer endpoints, marked noPay at the payment service and, when
 * needed, issued. Callers chain salesman, placed and land in that order. insurer is the one HTTP
 * path to those endpoints and throws on any errCode other than "0000", so a failed step stops the
 * test at once.
 */
package com.telnedex.mobile.service;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.account.api.AccountLevel;
import com.telnedex.account.api.AccountMgrApi;
import com.telnedex.payment.api.PaymentMgrApi;
import com.telnedex.payment.api.PaymentStatusInfo;
import com.telnedex.test.GatewayClient;
import com.telnedex.test.GatewayServer;

/** Test fixture: salesmen, and car orders placed (unpaid at the payment service) and landed at the insurer stand-in. */
final class InsurerOrders {

    static String salesman(String vipCode) throws Exception {
        AccountInfo info = new AccountInfo();
        // "s" followed by the nanosecond clock in base 36 gives each call its own account, so
        // tests do not share balances or rows.
        info.setAccount("s" + Long.toString(System.nanoTime(), 36));
        info.setName("孙七");
        info.setLevel(AccountLevel.Level0);
        info.setFirst_single(false);
        GatewayServer.bean(AccountMgrApi.class).saveAccount(info);
        return info.getAccount();
    }

    /** A CCIC order (BZ, A, B 100000) of the salesman, status 3 at the insurer, noPay here: {orderNo, sumPremiumBI, sumPremiumCI, quoteNo}. */
    static JSONObject placed(String account, String channelCode) throws Exception {
        // Quote request; its resultInfo carries quoteNo and the two premiums that are returned to
        // callers.
        JSONObject q = JSON.parseObject("{partnerCode:'CCIC',areaCode:'370100',quoteTimes:'1',"
                + "carInfo:{licenseNo:'鲁A12345',frameNo:'LSVAB2BJ5CN123456',engineNo:'CKT123456',enrollDate:'2019-05-20',"
                + "modelCode:'DZAAHD0001',purchasePrice:139900,seatCount:5},ownerInfo:{carOwner:'张三'},"
                + "insuredInfoList:[{insuredName:'张三',identifyNumber:'370102198001011237',insuredFlag:'0010000'}],"
                + "kindList:[{kindCode:'BZ'},{kindCode:'A'},{kindCode:'B',amount:100000}]}");
        JSONObject quote = insurer("quote", q);
        // The insure request refers to the quote by quoteNo and assigns the order to the account
        // and channel given.
        JSONObject insure = JSON.parseObject("{areaCode:'370100',insuredList:[]}");
        insure.put("quoteNo", quote.getString("quoteNo"));
        insure.put("userId", account);
        insure.put("channelCode", channelCode);
        // Same three insured flags as the app's Insure command sends.
        for (String flag : new String[] {"1000000", "0100000", "0010000"}) {
            insure.getJSONArray("insuredList").add(JSON.parseObject("{insuredName:'张三',identifyType:'01',"
                    + "identifyNumber:'370102198001011237',insuredFlag:'" + flag + "'}"));
        }
        String orderNo = insurer("insure", insure).getString("orderNo");
        // A noPay payment status lets payment-side lookups find the order; landing later changes
        // it, as OrderCallbackTest checks with "Finsh".
        PaymentStatusInfo status = new PaymentStatusInfo();
        status.setOrderno(orderNo);
        status.setStatus("noPay");
        GatewayServer.bean(PaymentMgrApi.class).saveStatus(status);
        // Only these four fields go back, and the commission checks derive their expected amounts
        // from the two premiums.
        JSONObject order = new JSONObject();
        order.put("orderNo", orderNo);
        order.put("sumPremiumBI", quote.getDouble("sumPremiumBI"));
        order.put("sumPremiumCI", quote.getDouble("sumPremiumCI"));
        order.put("quoteNo", quote.getString("quoteNo"));
        return order;
    }

    /** The insurer issues the order (status 5, its row in BIZ_ORDER_VIEW). */
    static void land(String orderNo) throws Exception {
        JSONObject req = new JSONObject();
        req.put("orderNo", orderNo);
        insurer("insureConfirm", req);
    }

    /** Calls the insurer stand-in's endpoint; its resultInfo. */
    static JSONObject insurer(String endpoint, JSONObject req) throws Exception {
        // Ensures the server is up before BASE is used, since this may be the first call a test
        // makes.
        GatewayServer.ensureStarted();
        try (CloseableHttpClient client = HttpClients.createDefault()) {
            HttpPost post = new HttpPost(GatewayClient.BASE + "/sinosoft/" + endpoint);
            post.setEntity(new StringEntity(req.toJSONString(), ContentType.APPLICATION_JSON));
            JSONObject env = JSON.parseObject(EntityUtils.toString(client.execute(post).getEntity(), "UTF-8"));
            // The exception message names the endpoint and the insurer's errMsg.
            if (!"0000".equals(env.getString("errCode"))) {
                throw new IllegalStateException(endpoint + ": " + env.getString("errMsg"));
            }
            return env.getJSONObject("resultInfo");
        }
    }
}
