package com.telnedex.payment.api;

/**
 * The pay modes, named as the insurer platform's payCode (the app does valueOf on it).
 */
public enum PaymentType {
	Wechart, eBao, Alipay, sms, urlPay, unionpay, taibaoPay
}
