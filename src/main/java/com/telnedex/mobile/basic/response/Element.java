/*
 * Holds one element's code and name plus its list of Option entries. The getter returns the same
 * List instance that the setter stored, without copying it, so a caller that changes the list
 * changes this Element's options. A list that was never set stays null.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;
import java.util.List;

/**
 * One Element entry as the app and the insurer platform exchange it.
 */
public class Element implements Serializable{

	private static final long serialVersionUID = 1L;

	private String elementCode;
	private String elementName;
	private List<Option> optionList;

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

	public List<Option> getOptionList() {
		return optionList;
	}

	public void setOptionList(List<Option> optionList) {
		this.optionList = optionList;
	}

}
