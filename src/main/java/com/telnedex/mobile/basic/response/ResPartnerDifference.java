package com.telnedex.mobile.basic.response;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the PartnerDifference command, filled from the insurer platform's resultInfo.
 */
public class ResPartnerDifference implements Serializable{

	private static final long serialVersionUID = 1L;

	private List<Element> elementList;

	public List<Element> getElementList() {
		return elementList;
	}

	public void setElementList(List<Element> elementList) {
		this.elementList = elementList;
	}

}
