/*
 * Serializable entry of a SpecialAgreement answer: a code and a name for the element plus the list
 * of OptionExt choices offered under it.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;
import java.util.List;

/**
 * One SAElement entry as the app and the insurer platform exchange it.
 */
public class SAElement implements Serializable{

	private static final long serialVersionUID = 1L;

	private String elementCode;
	private String elementName;
	/**
	 * Held by reference as set; it is null until setOptionList runs, so callers iterating it
	 * should check first.
	 */
	private List<OptionExt> optionList;

	public String getElementCode() {
		return elementCode;
	}

	public void setElementCode(String elementCode) {
		this.elementCode = elementCode;
	}

	public String getElementName() {
		return elementName;
	}

	public void setElementName(String elementName) {
		this.elementName = elementName;
	}

	public List<OptionExt> getOptionList() {
		return optionList;
	}

	public void setOptionList(List<OptionExt> optionList) {
		this.optionList = optionList;
	}

}
