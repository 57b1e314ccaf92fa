/*
 * Stand-in for the pay providers' pages (YeePay, WeChat, Alipay, UnionPay, SMS and direct pay), served on
 * this machine at /payhost/{tradingNo}: the page shows the order and amount of a pay request and that it
 * is unpaid. Nobody can pay here: only a test sends YeePay's notice that a request was paid.
 */
package com.telnedex.stubs.payment;

import com.telnedex.payment.api.PayTradingInfo;
import com.telnedex.payment.api.PaymentStatusInfo;

import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
@RequestMapping("/payhost")
public class PayHostController {

    @Autowired
    private PaymentMgrStandIn payments;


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
}
