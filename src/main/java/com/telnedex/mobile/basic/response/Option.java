package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * One Option entry as the app and the insurer platform exchange it.
 */
public class Option implements Serializable{

	private static final long serialVersionUID = 1L;

	private String optionCode;
	private String optionName;

	public String getOptionCode() {
		return optionCode;
	}

	public void setOptionCode(String optionCode) {
		this.optionCode = optionCode;
	}

	public String getOptionName() {
		return optionName;
	}

	public void setOptionName(String optionName) {
		this.optionName = optionName;
	}

}
