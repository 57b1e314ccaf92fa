package com.telnedex.mobile.basic.request;

import java.io.Serializable;

/**
 * One ApplicantDto entry as the app and the insurer platform exchange it.
 */
public class ApplicantDto implements Serializable{

	private static final long serialVersionUID = 1L;

	private String certiCode;

	public String getCertiCode() {
		return certiCode;
	}

	public void setCertiCode(String certiCode) {
		this.certiCode = certiCode;
	}

}
