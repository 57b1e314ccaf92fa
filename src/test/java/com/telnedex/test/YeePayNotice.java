/*
 * Builds and posts a payment notice for the trading number at the end of a pay URL. A call made
 * inside the sandbox first reroutes to the system class loader's copy of the class. The method
 * then reads the trading's amount from the running gateway's payment bean and fills the notice
 * fields in key order. It signs them with the private key from the key file, encrypts the JSON
 * with a fresh AES key, and encrypts that key with the merchant public key. The gateway's answer
 * is returned as text.
 */
package com.telnedex.test;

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

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import com.google.gson.Gson;
import com.telnedex.common.Util;
import com.telnedex.mobile.payment.encryption.AESCodec;
import com.telnedex.payment.api.PayTradingInfo;
import com.telnedex.payment.api.PaymentMgrApi;

/**
 * The one way a payment gets paid here, and only in tests: YeePay's notice that the user paid a pay
 * request, sent as YeePay sends it (data = AES of the signed JSON, encryptkey = the AES key under the
 * merchant's RSA public key; test keys in payhost/yeepay-keys.properties) to
 * /yeepay/notify/{areaCode}/{partnerCode}. Answers the gateway's reply.
 */
public class YeePayNotice {

    /**
     * payUrl must end in the trading number after its last slash; areaCode and partnerCode become
     * the last two path segments.
     */
    public static String send(String payUrl, String areaCode, String partnerCode) throws Exception {
        Class<?> outside = ClassLoader.getSystemClassLoader().loadClass(YeePayNotice.class.getName());
        // The system loader's copy differs from this class only inside the sandbox. The reflective
        // call runs the same method where GatewayServer's started server field is set.
        if (outside != YeePayNotice.class) { // in Robolectric's sandbox: send from where the gateway runs
            return (String) outside.getMethod("send", String.class, String.class, String.class)
                    .invoke(null, payUrl, areaCode, partnerCode);
        }
        String tradingNo = payUrl.substring(payUrl.lastIndexOf('/') + 1);
        PayTradingInfo t = GatewayServer.bean(PaymentMgrApi.class).getTradingbank(tradingNo);
        Properties keys = new Util().getProperties("payhost/yeepay-keys.properties");
        TreeMap<String, String> notice = new TreeMap<String, String>();
        notice.put("merchantaccount", Util.getPropertie2("merchantid"));
        notice.put("orderid", tradingNo);
        notice.put("yborderid", "YB" + tradingNo);
        // movePointRight(2) turns yuan into fen and intValue drops any smaller part: 12.34 becomes
        // 1234.
        notice.put("amount", String.valueOf(new BigDecimal(t.getAmount()).movePointRight(2).intValue()));
        notice.put("bankcode", "ICBC");
        notice.put("bank", "工商银行");
        notice.put("cardtype", "1");
        notice.put("lastno", "0000");
        notice.put("status", "1");
        StringBuilder signData = new StringBuilder();
        // A TreeMap yields its values in key order, so the signed text is the field values joined
        // in alphabetical key order, with no separators.
        for (String value : notice.values()) {
            signData.append(value);
        }
        KeyFactory rsa = KeyFactory.getInstance("RSA");
        PrivateKey yeepayPrivate = rsa.generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(keys.getProperty("yeepay.private"))));
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(yeepayPrivate);
        signer.update(signData.toString().getBytes(StandardCharsets.UTF_8));
        // The sign field is added only after the text is built, so the signature is not part of
        // its own input.
        notice.put("sign", Base64.getEncoder().encodeToString(signer.sign()));

        // Sixteen hex characters of a random UUID give a fresh 16-byte AES key for each notice.
        String aesKey = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 16);
        PublicKey merchantPublic = rsa.generatePublic(
                new X509EncodedKeySpec(Base64.getDecoder().decode(keys.getProperty("merchant.public"))));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, merchantPublic);

        List<NameValuePair> form = new ArrayList<NameValuePair>();
        // data carries the whole map, sign included, as JSON encrypted with that key. encryptkey
        // is the key itself, encrypted with RSA and PKCS#1 padding and then Base64-encoded.
        form.add(new BasicNameValuePair("data", AESCodec.encrypt(new Gson().toJson(notice), aesKey)));
        form.add(new BasicNameValuePair("encryptkey",
                Base64.getEncoder().encodeToString(cipher.doFinal(aesKey.getBytes(StandardCharsets.UTF_8)))));
        try (CloseableHttpClient client = HttpClients.createDefault()) {
            HttpPost post = new HttpPost(GatewayClient.BASE + "/yeepay/notify/" + areaCode + "/" + partnerCode);
            post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
            return EntityUtils.toString(client.execute(post).getEntity(), "UTF-8");
        }
    }
}
