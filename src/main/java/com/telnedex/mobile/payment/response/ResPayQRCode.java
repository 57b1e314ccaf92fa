/*
 * Serializable answer bean with eight string fields, each with a plain getter and setter and no
 * logic. Any field stays null until it is set, and the class neither builds nor checks a
 * signature.
 */
package com.telnedex.mobile.payment.response;

import java.io.Serializable;

/**
 * PayQRCode answer: WeChat SDK parameters, the provider's page (payUrl) and the page to open (reallyUrl).
 */
public class ResPayQRCode implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The six fields from appId to timeStamp are stored exactly as given. timeStamp is text, not a
	 * number, so it keeps whatever digits the producer wrote.
	 */
	private String appId;
	private String nonceStr;
	/**
	 * The property keeps its underscore in the getter and setter, so mapped JSON carries it as
	 * package_cn.
	 */
	private String package_cn;
	private String paySign;
	private String signType;
	private String timeStamp;
	/**
	 * payUrl and reallyUrl are independent; neither is derived from the other here, so both must
	 * be set separately.
	 */
	private String payUrl;
	private String reallyUrl;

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

	public String getPayUrl() {
		return payUrl;
	}

	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}

	public String getReallyUrl() {
		return reallyUrl;
	}

	public void setReallyUrl(String reallyUrl) {
		this.reallyUrl = reallyUrl;
	}
}
