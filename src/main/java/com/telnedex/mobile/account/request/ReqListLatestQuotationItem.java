/*
 * Selects a car by two strings, plate and owner, both held unchanged. ReqDelCustom uses the same
 * pair, with carowner spelled the same lower-case way.
 */
package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * ListLatestQuotationItem: the quotes of the latest quotation of a car.
 */
public class ReqListLatestQuotationItem extends Parameter {

	private static final long serialVersionUID = 1L;

	private String licno;
	private String carowner;

	public String getLicno() {
		return licno;
	}

	public void setLicno(String licno) {
		this.licno = licno;
	}

	public String getCarowner() {
		return carowner;
	}

	public void setCarowner(String carowner) {
		this.carowner = carowner;
	}
}
