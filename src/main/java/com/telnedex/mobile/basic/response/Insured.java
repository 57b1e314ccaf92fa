/*
 * Holds one insured party as twelve String fields, each behind a getter that returns it as stored
 * and a setter that replaces it without checks. Because every field is a String, dates, sex and
 * type codes are kept in whatever form the caller supplies. Any field left unset reads as null.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * One Insured entry as the app and the insurer platform exchange it.
 */
public class Insured implements Serializable{

	private static final long serialVersionUID = 1L;

	private String insuredFlag;
	private String insuredName;
	/**
	 * identifyNo and identifyNumber are separate fields with separate accessors. Setting one
	 * leaves the other unchanged, so a caller must fill whichever one it later reads.
	 */
	private String identifyNo;
	private String identifyType;
	/**
	 * mobile and phoneNumber are likewise independent, and nothing copies one into the other.
	 */
	private String mobile;
	private String phoneNumber;
	private String address;
	private String sex;
	/**
	 * birthDay is a String, so no date format is enforced here.
	 */
	private String birthDay;
	private String identity;
	private String insuredType;
	private String identifyNumber;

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

	public String getIdentifyNo() {
		return identifyNo;
	}

	public void setIdentifyNo(String identifyNo) {
		this.identifyNo = identifyNo;
	}

	public String getIdentifyType() {
		return identifyType;
	}

	public void setIdentifyType(String identifyType) {
		this.identifyType = identifyType;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthDay() {
		return birthDay;
	}

	public void setBirthDay(String birthDay) {
		this.birthDay = birthDay;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getInsuredType() {
		return insuredType;
	}

	public void setInsuredType(String insuredType) {
		this.insuredType = insuredType;
	}

	public String getIdentifyNumber() {
		return identifyNumber;
	}

	public void setIdentifyNumber(String identifyNumber) {
		this.identifyNumber = identifyNumber;
	}

}
