/*
 * Stand-in for the pay providers' pages (YeePay, WeChat, Alipay, UnionPay, SMS and direct pay), served on
 * this machine at /payhost/{tradingNo}: the page shows the order and amount of a pay request and that it
 * is unpaid. Nobody can pay here: only a test, with the system property payhost.allowPaid=true, may post
 * /payhost/{tradingNo}/paid to have the provider report the payment. YeePay then sends its notice as the
 * real one does (data = AES of the signed JSON, encryptkey = the AES key under the merchant's RSA public
 * key; keys in payhost/yeepay-keys.properties) to /yeepay/notify/{areaCode}/{partnerCode}.
 */
package com.telnedex.stubs.payment;

import com.google.gson.Gson;
import com.telnedex.common.Util;
import com.telnedex.mobile.payment.encryption.AESCodec;
import com.telnedex.payment.api.PayTradingInfo;
import com.telnedex.payment.api.PaymentStatusInfo;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.servlet.http.HttpServletResponse;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/payhost")
public class PayHostController {

    @Autowired
    private PaymentMgrStandIn payments;

    private final Properties keys = new Util().getProperties("payhost/yeepay-keys.properties");
    private final String gatewayUrl = Util.getPropertie2("gateway.url");

    /** The provider's pay page of a pay request. */
    @RequestMapping(value = "/{tradingNo}", method = { RequestMethod.GET, RequestMethod.POST })
    public void page(@PathVariable String tradingNo, HttpServletResponse response) throws Exception {
        PayTradingInfo t = payments.trading(tradingNo);
        String body;
        if (t == null) {
            response.setStatus(404);
            body = "<p>支付请求不存在</p>";
        } else {
            PaymentStatusInfo status = payments.findPaymentStatus(t.getPay_app_no());
            boolean paid = t.getBank_acct_date() != null
                    || (status != null && !"noPay".equals(status.getStatus()));
            body = "<h3>" + t.getPayType() + "</h3><p>订单号：" + t.getPay_app_no() + "</p><p>金额：" + t.getAmount()
                    + " 元</p><p id=\"state\">" + (paid ? "已支付" : "待支付（未付款）") + "</p>";
        }
        response.setContentType("text/html;charset=UTF-8");
        response.getOutputStream().write(("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>支付</title></head><body>"
                + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** A test's report that the user paid: the provider's notice, as each provider gives it. */
    @RequestMapping(value = "/{tradingNo}/paid", method = RequestMethod.POST)
    @ResponseBody
    public String paid(@PathVariable String tradingNo, HttpServletResponse response) throws Exception {
        if (!"true".equals(System.getProperty("payhost.allowPaid"))) {
            response.setStatus(403);
            return "unpaid";
        }
        PayTradingInfo t = payments.trading(tradingNo);
        if (t == null) {
            response.setStatus(404);
            return "unknown";
        }
        if (!"eBao".equals(t.getPayType())) {
            payments.recordPaid(tradingNo, "P" + UUID.randomUUID().toString().replaceAll("-", "").substring(0, 16));
            return "paid";
        }
        String[] to = payments.notifyAddress(tradingNo);
        TreeMap<String, String> notice = new TreeMap<String, String>();
        notice.put("merchantaccount", Util.getPropertie2("merchantid"));
        notice.put("orderid", tradingNo);
        notice.put("yborderid", "YB" + tradingNo);
        notice.put("amount", String.valueOf(new BigDecimal(t.getAmount()).movePointRight(2).intValue()));
        notice.put("bankcode", "ICBC");
        notice.put("bank", "工商银行");
        notice.put("cardtype", "1");
        notice.put("lastno", "0000");
        notice.put("status", "1");
        StringBuilder signData = new StringBuilder();
        for (String value : notice.values()) {
            signData.append(value);
        }
        KeyFactory rsa = KeyFactory.getInstance("RSA");
        PrivateKey yeepayPrivate = rsa.generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(keys.getProperty("yeepay.private"))));
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(yeepayPrivate);
        signer.update(signData.toString().getBytes(StandardCharsets.UTF_8));
        notice.put("sign", Base64.getEncoder().encodeToString(signer.sign()));

        String aesKey = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 16);
        PublicKey merchantPublic = rsa.generatePublic(
                new X509EncodedKeySpec(Base64.getDecoder().decode(keys.getProperty("merchant.public"))));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, merchantPublic);

        List<NameValuePair> form = new ArrayList<NameValuePair>();
        form.add(new BasicNameValuePair("data", AESCodec.encrypt(new Gson().toJson(notice), aesKey)));
        form.add(new BasicNameValuePair("encryptkey",
                Base64.getEncoder().encodeToString(cipher.doFinal(aesKey.getBytes(StandardCharsets.UTF_8)))));
        try (CloseableHttpClient client = HttpClients.createDefault()) {
            HttpPost post = new HttpPost(gatewayUrl + "/yeepay/notify/" + to[0] + "/" + to[1]);
            post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
            return EntityUtils.toString(client.execute(post).getEntity(), "UTF-8");
        }
    }
}
