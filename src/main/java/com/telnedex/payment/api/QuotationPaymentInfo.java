/*
 * Serializable bean of thirteen fields, each with a plain getter and setter and no logic;
 * createQrCode on PaymentMgrApi returns it. Its six SDK strings and two URLs line up with
 * ResPayQRCode's eight fields, but no mapping between them exists in this class.
 */
package com.telnedex.payment.api;

import java.io.Serializable;

/**
 * A pay request made for an order: the provider's page (origal_pay_url), the page the user
 * opens (bankurl) and, for WeChat, the parameters its SDK signs with.
 */
public class QuotationPaymentInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * PaymentInfo has the same id, orderNo, trading_no, payType, amount and origal_pay_url fields.
	 * id is a boxed Long, null until set.
	 */
	private Long id;
	private String orderNo;
	private String trading_no;
	/**
	 * payType is the PaymentType enum, so it can hold only one of that enum's seven constants, or
	 * null.
	 */
	private PaymentType payType;
	private Double amount;
	/**
	 * The WeChat values are plain strings stored as given. Nothing here requires them for other
	 * pay types, so they may stay null.
	 */
	private String appId;
	private String nonceStr;
	private String package_cn;
	private String paySign;
	private String signType;
	/**
	 * timeStamp is kept as text, not a number or a time type.
	 */
	private String timeStamp;
	private String origal_pay_url;
	/**
	 * bankurl is separate from origal_pay_url; neither is derived from the other in this class.
	 */
	private String bankurl;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getTrading_no() {
		return trading_no;
	}

	public void setTrading_no(String trading_no) {
		this.trading_no = trading_no;
	}

	public PaymentType getPayType() {
		return payType;
	}

	public void setPayType(PaymentType payType) {
		this.payType = payType;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public String getPackage_cn() {
		return package_cn;
	}

	public void setPackage_cn(String package_cn) {
		this.package_cn = package_cn;
	}

	public String getPaySign() {
		return paySign;
	}

	public void setPaySign(String paySign) {
		this.paySign = paySign;
	}

	public String getSignType() {
		return signType;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getOrigal_pay_url() {
		return origal_pay_url;
	}

	public void setOrigal_pay_url(String origal_pay_url) {
		this.origal_pay_url = origal_pay_url;
	}

	public String getBankurl() {
		return bankurl;
	}

	public void setBankurl(String bankurl) {
		this.bankurl = bankurl;
	}
}
