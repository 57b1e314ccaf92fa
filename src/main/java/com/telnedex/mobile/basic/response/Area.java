/*
 * Holds one area's code, name, license prefix and fee change flag as four String fields behind
 * plain getters and setters. There is no validation, so unset values read as null.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * One Area entry as the app and the insurer platform exchange it.
 */
public class Area implements Serializable{

	private static final long serialVersionUID = 1L;

	private String areaCode;
	private String areaCName;
	private String licensePrefix;
	/**
	 * Kept as a String, so any flag value is stored exactly as given; nothing here turns it into a
	 * boolean.
	 */
	private String feeChangeFlag;

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getAreaCName() {
		return areaCName;
	}

	public void setAreaCName(String areaCName) {
		this.areaCName = areaCName;
	}

	public String getLicensePrefix() {
		return licensePrefix;
	}

	public void setLicensePrefix(String licensePrefix) {
		this.licensePrefix = licensePrefix;
	}

	public String getFeeChangeFlag() {
		return feeChangeFlag;
	}

	public void setFeeChangeFlag(String feeChangeFlag) {
		this.feeChangeFlag = feeChangeFlag;
	}

}
