/*
 * Holds the vehicle fields of a save request as plain String properties, each read and written
 * through a getter and setter with no validation or conversion; unset fields stay null.
 */
package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * SaveVehicle: saves a car (enrolldate "yyyy-MM-dd"; no plate: a new car).
 */
public class ReqSaveVehicle extends Parameter {

	private static final long serialVersionUID = 1L;

	/**
	 * Nothing here requires a value; null or empty is stored and returned as is.
	 */
	private String licno;
	private String carowner;
	private String frameno;
	private String engineno;
	/**
	 * A plain String, so its layout is not checked here, and parsing errors surface only where it
	 * is read.
	 */
	private String enrolldate;
	private String model_name;
	private String areaCode;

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

	public String getEngineno() {
		return engineno;
	}

	public void setEngineno(String engineno) {
		this.engineno = engineno;
	}

	public String getEnrolldate() {
		return enrolldate;
	}

	public void setEnrolldate(String enrolldate) {
		this.enrolldate = enrolldate;
	}

	public String getModel_name() {
		return model_name;
	}

	public void setModel_name(String model_name) {
		this.model_name = model_name;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
}
