/*
 * Carries one payment option as three independent strings: a code, a display name and a merchant
 * id. The getters and setters store and return each value unchanged, so null or empty strings pass
 * straight through without any check.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * One Pay entry as the app and the insurer platform exchange it.
 */
public class Pay implements Serializable{

	private static final long serialVersionUID = 1L;

	private String payCode;
	private String payName;
	private String merchantId;

	public String getPayCode() {
		return payCode;
	}

	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}

	public String getPayName() {
		return payName;
	}

	public void setPayName(String payName) {
		this.payName = payName;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

}
