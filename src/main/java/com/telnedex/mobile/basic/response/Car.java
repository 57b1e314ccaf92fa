/*
 * Holds a car's license, engine and frame numbers as three Strings behind plain getters and
 * setters. Nothing checks or trims them, and unset ones stay null.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * One Car entry as the app and the insurer platform exchange it.
 */
public class Car implements Serializable{

	private static final long serialVersionUID = 1L;

	private String licenseNo;
	private String engineNo;
	private String frameNo;

	public String getLicenseNo() {
		return licenseNo;
	}

	public void setLicenseNo(String licenseNo) {
		this.licenseNo = licenseNo;
	}

	public String getEngineNo() {
		return engineNo;
	}

	public void setEngineNo(String engineNo) {
		this.engineNo = engineNo;
	}

	public String getFrameNo() {
		return frameNo;
	}

	public void setFrameNo(String frameNo) {
		this.frameNo = frameNo;
	}

}
