package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * Answer of the GetCaicPayUrl command, filled from the insurer platform's resultInfo.
 */
public class ResGetCaicPayUrl implements Serializable{

	private static final long serialVersionUID = 1L;

	private String payUrl;

	public String getPayUrl() {
		return payUrl;
	}

	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}

}
