/*
 * Carries four vehicle strings: engine number, enroll date, model code and model name. Each is
 * stored and read back without parsing or checks, so the enroll date keeps whatever format the
 * sender used.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * Answer of the BeforeQurey command, filled from the insurer platform's resultInfo.
 */
public class ResBeforeQurey implements Serializable{

	private static final long serialVersionUID = 1L;
	private String engineNo;
	private String enrollDate;
	/**
	 * Model code and model name are separate fields, and nothing here ties one to the other.
	 * Setting one leaves the other as it was.
	 */
	private String modelCode;
	private String modelName;

	public String getEngineNo() {
		return engineNo;
	}

	public void setEngineNo(String engineNo) {
		this.engineNo = engineNo;
	}

	public String getEnrollDate() {
		return enrollDate;
	}

	public void setEnrollDate(String enrollDate) {
		this.enrollDate = enrollDate;
	}

	public String getModelCode() {
		return modelCode;
	}

	public void setModelCode(String modelCode) {
		this.modelCode = modelCode;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}
}
