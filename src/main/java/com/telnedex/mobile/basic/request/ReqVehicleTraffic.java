/*
 * Carries a check number, a check code and a licence number as plain mutable properties on top of
 * Parameter; the first two share their names with fields of ReqQuotation, and nothing here
 * validates any of them.
 */
package com.telnedex.mobile.basic.request;

import com.telnedex.common.gateway.Parameter;

import java.io.Serializable;

public class ReqVehicleTraffic extends Parameter implements Serializable{
	
	private String checkNo;   
	private String checkCode;  
    private String licenseNo;
	
	public String getCheckNo() {
		return checkNo;
	}
	public void setCheckNo(String checkNo) {
		this.checkNo = checkNo;
	}
	public String getCheckCode() {
		return checkCode;
	}
	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}
	public String getLicenseNo() {
		return licenseNo;
	}
	public void setLicenseNo(String licenseNo) {
		this.licenseNo = licenseNo;
	}
	
}
