/*
 * Serializable holder for a ShareOrders answer that pairs one ResOrderItem with a list of Element
 * entries; the fields start null and the setters store the references as given.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the ShareOrders command, filled from the insurer platform's resultInfo.
 */
public class ResShareOrders implements Serializable{

	private static final long serialVersionUID = 1L;

	private ResOrderItem resOrderItem;
	/**
	 * The list given to setElementList is held by reference, so later changes the caller makes to
	 * it show here too.
	 */
	private List<Element> elementList;

	public ResOrderItem getResOrderItem() {
		return resOrderItem;
	}

	public void setResOrderItem(ResOrderItem resOrderItem) {
		this.resOrderItem = resOrderItem;
	}

	public List<Element> getElementList() {
		return elementList;
	}

	public void setElementList(List<Element> elementList) {
		this.elementList = elementList;
	}

}
