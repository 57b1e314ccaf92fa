package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * One ReinsureInfo entry as the app and the insurer platform exchange it.
 */
public class ReinsureInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	private String insurerCode;

	public String getInsurerCode() {
		return insurerCode;
	}

	public void setInsurerCode(String insurerCode) {
		this.insurerCode = insurerCode;
	}

}
