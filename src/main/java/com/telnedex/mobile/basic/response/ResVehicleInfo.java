/*
 * Serializable holder for a VehicleInfo answer: seven plain strings naming a vehicle's
 * identifiers, its owner, its enrollment date and its model, each read and written through its own
 * getter and setter.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * Answer of the VehicleInfo command, filled from the insurer platform's resultInfo.
 */
public class ResVehicleInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * No format check is made on the plate, frame or engine number; the setters accept any string,
	 * including null.
	 */
	private String licenseNo;
	private String frameNo;
	private String engineNo;
	private String carOwner;
	/**
	 * Held as text with no date parsing here, so any format check falls to the caller.
	 */
	private String enrollDate;
	private String modelName;
	private String modelCode;

	public String getLicenseNo() {
		return licenseNo;
	}

	public void setLicenseNo(String licenseNo) {
		this.licenseNo = licenseNo;
	}

	public String getFrameNo() {
		return frameNo;
	}

	public void setFrameNo(String frameNo) {
		this.frameNo = frameNo;
	}

	public String getEngineNo() {
		return engineNo;
	}

	public void setEngineNo(String engineNo) {
		this.engineNo = engineNo;
	}

	public String getCarOwner() {
		return carOwner;
	}

	public void setCarOwner(String carOwner) {
		this.carOwner = carOwner;
	}

	public String getEnrollDate() {
		return enrollDate;
	}

	public void setEnrollDate(String enrollDate) {
		this.enrollDate = enrollDate;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getModelCode() {
		return modelCode;
	}

	public void setModelCode(String modelCode) {
		this.modelCode = modelCode;
	}

}
