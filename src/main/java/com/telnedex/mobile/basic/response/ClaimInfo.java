package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * One ClaimInfo entry as the app and the insurer platform exchange it.
 */
public class ClaimInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	private String insurerCode;

	public String getInsurerCode() {
		return insurerCode;
	}

	public void setInsurerCode(String insurerCode) {
		this.insurerCode = insurerCode;
	}

}
