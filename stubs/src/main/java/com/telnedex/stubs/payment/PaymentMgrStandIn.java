/*
 * Stand-in for the payment service (PaymentMgrApi; Dubbo in production), in memory: the pay state of each
 * order (noPay, Pay, Finsh, Fail), pay requests with their trading rows, and WeChat payouts. A pay request
 * points at the provider stand-in's page on this machine (PayHostController, /payhost/{tradingNo}), or at
 * the insurer's own page for taibaoPay, and stays unpaid until YeePay's signed notice (which only a test
 * sends) reaches /yeepay/notify. WeChat payouts are recorded as applied, never as paid.
 */
package com.telnedex.stubs.payment;

import com.telnedex.common.ApiException;
import com.telnedex.common.DateFormat;
import com.telnedex.common.Util;
import com.telnedex.mobile.payment.encryption.MD5Tool;
import com.telnedex.payment.api.PayTradingInfo;
import com.telnedex.payment.api.PaymentInfo;
import com.telnedex.payment.api.PaymentMgrApi;
import com.telnedex.payment.api.PaymentStatusInfo;
import com.telnedex.payment.api.PaymentType;
import com.telnedex.payment.api.QuotationPaymentInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class PaymentMgrStandIn implements PaymentMgrApi {

    /** A WeChat payout as applied for. */
    public static class Payout {
        public String openid;
        public Integer amount;
        public String realName;
        public String status = "applied";
        public String date;
    }

    private final Map<String, String> statuses = new LinkedHashMap<String, String>();
    private final Map<Long, QuotationPaymentInfo> payments = new LinkedHashMap<Long, QuotationPaymentInfo>();
    private final Map<String, PayTradingInfo> tradings = new LinkedHashMap<String, PayTradingInfo>();
    /** Area and insurer of each trading row, for the provider's notice address. */
    private final List<Payout> payouts = new ArrayList<Payout>();
    private long paymentSeq = 0;
    private int tradingSeq = 0;

    private final String gatewayUrl = Util.getPropertie2("gateway.url");

    @Override
    public synchronized QuotationPaymentInfo createQrCode(Double premium, String orderNo, PaymentType payType,
            String merchantId, String payCode, String payName, String commonField1, String commonField2,
            String commonField3, String commonField4, String commonField5, String commonField6, String areaCode,
            String partnerCode, String account, String smsAddress, String flag) throws ApiException {
        if (Util.isEmpty(orderNo) || payType == null) {
            throw error("1002", "订单号或支付方式为空");
        }
        if (premium == null || premium <= 0) {
            throw error("1003", "订单保费不正确，无法支付");
        }
        if (payType != PaymentType.taibaoPay && Util.isEmpty(merchantId)) {
            throw error("1004", "该地区暂不支持此支付方式");
        }
        if (!statuses.containsKey(orderNo)) {
            statuses.put(orderNo, "noPay");
        }
        if (!"noPay".equals(statuses.get(orderNo))) {
            throw error("1005", "该订单已支付");
        }

        PayTradingInfo trading = new PayTradingInfo();
        trading.setTrading_no(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++tradingSeq));
        trading.setPay_app_no(orderNo);
        trading.setType("2".equals(flag) ? "nocar" : "car");
        trading.setPayType(payType.name());
        trading.setAmount(BigDecimal.valueOf(premium).setScale(2, RoundingMode.HALF_UP).toPlainString());
        trading.setCreate_date(DateFormat.convent_yyyyMMddHHmmss(new Date()));
        tradings.put(trading.getTrading_no(), trading);

        QuotationPaymentInfo payment = new QuotationPaymentInfo();
        payment.setId(++paymentSeq);
        payment.setOrderNo(orderNo);
        payment.setTrading_no(trading.getTrading_no());
        payment.setPayType(payType);
        payment.setAmount(premium);
        String page = gatewayUrl + "/payhost/" + trading.getTrading_no();
        payment.setOrigal_pay_url(payType == PaymentType.taibaoPay && !Util.isEmpty(smsAddress) ? smsAddress : page);
        payment.setBankurl(page);
        if (payType == PaymentType.Wechart) {
            // the parameters the WeChat SDK pays a prepay order with, signed with the merchant key
            payment.setAppId(Util.isEmpty(commonField1) ? merchantId : commonField1);
            payment.setNonceStr(UUID.randomUUID().toString().replaceAll("-", ""));
            // WeChat Pay issues real prepay ids from its unified-order API, but this one is made
            // up locally from the trading number, and nothing is sent to WeChat.
            payment.setPackage_cn("prepay_id=wx" + trading.getTrading_no());
            payment.setSignType("MD5");
            payment.setTimeStamp(String.valueOf(System.currentTimeMillis() / 1000));
            try {
                payment.setPaySign(MD5Tool.getMd5Code("appId=" + payment.getAppId() + "&nonceStr=" + payment.getNonceStr()
                        + "&package=" + payment.getPackage_cn() + "&signType=MD5&timeStamp=" + payment.getTimeStamp()
                        + "&key=" + (commonField2 == null ? "" : commonField2)).toUpperCase());
            } catch (Exception e) {
                throw error("1006", "签名失败");
            }
        }
        payments.put(payment.getId(), payment);
        return copy(payment, new QuotationPaymentInfo());
    }

    @Override
    public synchronized PaymentInfo getquoPayment(Long id) throws ApiException {
        QuotationPaymentInfo p = id == null ? null : payments.get(id);
        return p == null ? null : copy(p, new PaymentInfo());
    }

    @Override
    public synchronized PaymentStatusInfo findPaymentStatus(String orderNo) throws ApiException {
        String status = orderNo == null ? null : statuses.get(orderNo);
        if (status == null) {
            return null;
        }
        PaymentStatusInfo info = new PaymentStatusInfo();
        info.setOrderno(orderNo);
        info.setStatus(status);
        return info;
    }

    @Override
    public synchronized void saveStatus(PaymentStatusInfo statusInfo) throws ApiException {
        updateStatus(statusInfo);
    }

    @Override
    public synchronized void updateStatus(PaymentStatusInfo statusInfo) throws ApiException {
        if (statusInfo == null || Util.isEmpty(statusInfo.getOrderno()) || Util.isEmpty(statusInfo.getStatus())) {
            throw error("1007", "支付状态不完整");
        }
        statuses.put(statusInfo.getOrderno(), statusInfo.getStatus());
    }

    @Override
    public synchronized PayTradingInfo getTradingbank(String tradingNo) throws ApiException {
        PayTradingInfo t = tradingNo == null ? null : tradings.get(tradingNo);
        if (t == null) {
            for (PayTradingInfo row : tradings.values()) {
                if (tradingNo != null && tradingNo.equals(row.getBk_serial())) {
                    t = row;
                }
            }
        }
        return t == null ? null : copy(t, new PayTradingInfo());
    }

    @Override
    public synchronized void updatePayTrading(PayTradingInfo info) throws ApiException {
        PayTradingInfo t = info == null ? null : tradings.get(info.getTrading_no());
        if (t == null) {
            throw error("1008", "交易流水不存在");
        }
        copy(info, t);
    }

    @Override
    public synchronized boolean isCalledForFinished(String payAppNo) throws ApiException {
        String status = statuses.get(payAppNo);
        return !"Pay".equals(status) && !"Finsh".equals(status);
    }

    @Override
    public synchronized List<PayTradingInfo> getTradingInfos(Date startDate, Date endDate) throws ApiException {
        String start = startDate == null ? null : DateFormat.convent_yyyyMMddHHmmss(startDate);
        String end = endDate == null ? null : DateFormat.convent_yyyyMMddHHmmss(endDate);
        List<PayTradingInfo> out = new ArrayList<PayTradingInfo>();
        for (PayTradingInfo t : tradings.values()) {
            String paid = t.getBank_acct_date();
            if (paid != null && (start == null || paid.compareTo(start) >= 0) && (end == null || paid.compareTo(end) <= 0)) {
                out.add(copy(t, new PayTradingInfo()));
            }
        }
        return out;
    }

    @Override
    public synchronized void weChatWithdrawals(String openid, Integer amount, String realName) throws ApiException {
        if (Util.isEmpty(openid)) {
            throw error("1301", "未绑定微信，无法提现到微信钱包");
        }
        if (amount == null || amount <= 0) {
            throw error("1302", "提现金额不正确");
        }
        if (Util.isEmpty(realName)) {
            // WeChat pays out only to a checked real name
            throw error("1303", "未实名认证，无法提现到微信钱包");
        }
        Payout p = new Payout();
        p.openid = openid;
        p.amount = amount;
        p.realName = realName;
        p.date = DateFormat.convent_yyyyMMddHHmmss(new Date());
        payouts.add(p);
    }

    /** The WeChat payouts applied for (read by tests). */
    public synchronized List<Payout> payouts() {
        return new ArrayList<Payout>(payouts);
    }

    /** The trading row, payment and area/insurer of a serial, for the provider's page. */
    synchronized PayTradingInfo trading(String tradingNo) {
        PayTradingInfo t = tradings.get(tradingNo);
        return t == null ? null : copy(t, new PayTradingInfo());
    }

    private static <T> T copy(Object from, T to) {
        BeanUtils.copyProperties(from, to);
        return to;
    }

    private static ApiException error(String code, String text) {
        ApiException e = new ApiException(code);
        e.setDescription(text);
        return e;
    }
}
