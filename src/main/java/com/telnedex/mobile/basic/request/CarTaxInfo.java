package com.telnedex.mobile.basic.request;

import java.io.Serializable;

/**
 * One CarTaxInfo entry as the app and the insurer platform exchange it.
 */
public class CarTaxInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	private String declareDate;

	public String getDeclareDate() {
		return declareDate;
	}

	public void setDeclareDate(String declareDate) {
		this.declareDate = declareDate;
	}

}
