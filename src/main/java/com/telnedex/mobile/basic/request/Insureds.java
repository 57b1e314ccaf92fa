/*
 * Serializable record of seven String fields, each stored and returned by a plain getter and
 * setter; nothing checks format, and unset fields stay null.
 */
package com.telnedex.mobile.basic.request;

import java.io.Serializable;

/**
 * One Insureds entry as the app and the insurer platform exchange it.
 */
public class Insureds implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * The same flag, name and identity fields appear in InsuredInfo, but the two classes share no
	 * type, so a change to one is not reflected in the other.
	 */
	private String insuredFlag;
	private String insuredName;
	/**
	 * Mobile and email are free Strings; no pattern check is done on them here.
	 */
	private String mobile;
	private String identifyType;
	private String identifyNumber;
	private String address;
	private String email;

	public String getInsuredFlag() {
		return insuredFlag;
	}

	public void setInsuredFlag(String insuredFlag) {
		this.insuredFlag = insuredFlag;
	}

	public String getInsuredName() {
		return insuredName;
	}

	public void setInsuredName(String insuredName) {
		this.insuredName = insuredName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

}
