package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * ListMyQuotaion: the quotations of a car (all without licno), a page (index, size).
 */
public class ReqListMyQuotaion extends Parameter {

	private static final long serialVersionUID = 1L;

	private String licno;

	public String getLicno() {
		return licno;
	}

	public void setLicno(String licno) {
		this.licno = licno;
	}
}
