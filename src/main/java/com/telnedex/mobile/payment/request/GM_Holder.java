/*
 * Six string fields for one person: name, sex, certificate type and number, mobile and address;
 * none is checked or normalised here.
 */
package com.telnedex.mobile.payment.request;

import java.io.Serializable;

/**
 * Policy holder part of the data sent back to channel H5_BB_GM.
 */
public class GM_Holder implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * Stored as the given text; the codes it accepts are set by the receiver.
	 */
	private String sex;
	/**
	 * certificateType and certificateNo go together, but nothing here checks that the number fits
	 * the type.
	 */
	private String certificateType;
	private String certificateNo;
	private String mobile;
	private String address;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getCertificateType() {
		return certificateType;
	}

	public void setCertificateType(String certificateType) {
		this.certificateType = certificateType;
	}

	public String getCertificateNo() {
		return certificateNo;
	}

	public void setCertificateNo(String certificateNo) {
		this.certificateNo = certificateNo;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
