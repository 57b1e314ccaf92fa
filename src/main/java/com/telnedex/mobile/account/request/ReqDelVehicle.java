/*
 * Names a vehicle to delete by five strings: plate, owner, frame number, engine number and an
 * order number, each held as given.
 */
package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * DelVehicle: deletes a car of the list.
 */
public class ReqDelVehicle extends Parameter {

	private static final long serialVersionUID = 1L;

	private String licno;
	/**
	 * Spelled carOwner, unlike carowner in ReqDelCustom and ReqListLatestQuotationItem, so the
	 * bean property names differ between these requests.
	 */
	private String carOwner;
	private String frameno;
	private String enginerno;
	/**
	 * orderno is the one field this class has beyond ReqDelCustom's four.
	 */
	private String orderno;

	public String getLicno() {
		return licno;
	}

	public void setLicno(String licno) {
		this.licno = licno;
	}

	public String getCarOwner() {
		return carOwner;
	}

	public void setCarOwner(String carOwner) {
		this.carOwner = carOwner;
	}

	public String getFrameno() {
		return frameno;
	}

	public void setFrameno(String frameno) {
		this.frameno = frameno;
	}

	public String getEnginerno() {
		return enginerno;
	}

	public void setEnginerno(String enginerno) {
		this.enginerno = enginerno;
	}

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}
}
