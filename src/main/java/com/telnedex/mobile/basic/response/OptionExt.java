/*
 * Holds one option's code and name, as Option does, plus option_desc, flag and ext1. All five are
 * Strings behind plain getters and setters that store values as given.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * One OptionExt entry as the app and the insurer platform exchange it.
 */
public class OptionExt implements Serializable{

	private static final long serialVersionUID = 1L;

	private String optionCode;
	private String optionName;
	/**
	 * The accessors keep the underscore (getOption_desc/setOption_desc), so the bean property is
	 * option_desc.
	 */
	private String option_desc;
	/**
	 * The flag is a String, so any value is kept as given rather than turned into a boolean.
	 */
	private String flag;
	private String ext1;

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

	public String getOption_desc() {
		return option_desc;
	}

	public void setOption_desc(String option_desc) {
		this.option_desc = option_desc;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getExt1() {
		return ext1;
	}

	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}

}
