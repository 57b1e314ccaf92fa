/*
 * Identifies a customer's car by four strings: plate, owner, frame number and engine number. Any
 * of them may stay null at this level.
 */
package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * DelCustom: deletes the customer of this car.
 */
public class ReqDelCustom extends Parameter {

	private static final long serialVersionUID = 1L;

	private String licno;
	/**
	 * Spelled carowner here but carOwner in ReqDelVehicle, so the bean property names differ
	 * between the two requests.
	 */
	private String carowner;
	private String frameno;
	private String enginerno;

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
}
