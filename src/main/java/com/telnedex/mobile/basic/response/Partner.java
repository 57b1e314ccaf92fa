package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * One Partner entry as the app and the insurer platform exchange it.
 */
public class Partner implements Serializable{

	private static final long serialVersionUID = 1L;

	private String partnerCode;
	private String partnerName;

	public String getPartnerCode() {
		return partnerCode;
	}

	public void setPartnerCode(String partnerCode) {
		this.partnerCode = partnerCode;
	}

	public String getPartnerName() {
		return partnerName;
	}

	public void setPartnerName(String partnerName) {
		this.partnerName = partnerName;
	}

}
