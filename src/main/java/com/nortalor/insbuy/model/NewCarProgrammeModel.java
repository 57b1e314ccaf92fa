package com.nortalor.insbuy.model;

import java.io.Serializable;

/**
 * A new car's certificate of origin (ProgrammeNewCarActivity), kept as JSON in pref car.newcar and
 * copied into the quote's car info.
 */
public class NewCarProgrammeModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 车辆来历凭证所载日期 yyyy-MM-dd */
	private String certificateDateBJ;
	/** 车辆来历凭证种类 "01".."09" */
	private String certificateType;
	/** 车辆来历凭证编号 */
	private String certificateNo;

	public String getCertificateDateBJ() {
		return certificateDateBJ;
	}

	public void setCertificateDateBJ(String certificateDateBJ) {
		this.certificateDateBJ = certificateDateBJ;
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
}
