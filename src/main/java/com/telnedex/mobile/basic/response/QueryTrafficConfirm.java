/*
 * Carries a check number, a license number and a last check date, all as plain strings. The date
 * is neither parsed nor validated, so its format is whatever the sender used.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * One QueryTrafficConfirm entry as the app and the insurer platform exchange it.
 */
public class QueryTrafficConfirm implements Serializable{

	private static final long serialVersionUID = 1L;

	private String checkNo;
	private String licenseNo;
	private String lastCheckDate;

	public String getCheckNo() {
		return checkNo;
	}

	public void setCheckNo(String checkNo) {
		this.checkNo = checkNo;
	}

	public String getLicenseNo() {
		return licenseNo;
	}

	public void setLicenseNo(String licenseNo) {
		this.licenseNo = licenseNo;
	}

	public String getLastCheckDate() {
		return lastCheckDate;
	}

	public void setLastCheckDate(String lastCheckDate) {
		this.lastCheckDate = lastCheckDate;
	}

}
