/*
 * Serializable record of three String fields, each set and read unchanged through a getter and
 * setter; unset fields are null.
 */
package com.telnedex.mobile.basic.request;

import java.io.Serializable;

/**
 * One OwnerInfo entry as the app and the insurer platform exchange it.
 */
public class OwnerInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	private String carOwner;
	/**
	 * Identity type and number use the same field names as in InsuredInfo and Insureds, but the
	 * classes share no supertype.
	 */
	private String identifyType;
	private String identifyNumber;

	public String getCarOwner() {
		return carOwner;
	}

	public void setCarOwner(String carOwner) {
		this.carOwner = carOwner;
	}

	public String getIdentifyType() {
		return identifyType;
	}

	public void setIdentifyType(String identifyType) {
		this.identifyType = identifyType;
	}

	public String getIdentifyNumber() {
		return identifyNumber;
	}

	public void setIdentifyNumber(String identifyNumber) {
		this.identifyNumber = identifyNumber;
	}

}
