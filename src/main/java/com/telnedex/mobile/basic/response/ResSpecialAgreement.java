package com.telnedex.mobile.basic.response;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the SpecialAgreement command, filled from the insurer platform's resultInfo.
 */
public class ResSpecialAgreement implements Serializable{

	private static final long serialVersionUID = 1L;

	private List<SAElement> elementList;

	public List<SAElement> getElementList() {
		return elementList;
	}

	public void setElementList(List<SAElement> elementList) {
		this.elementList = elementList;
	}

}
