package com.telnedex.mobile.basic.response;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the AccidentList command, filled from the insurer platform's resultInfo.
 */
public class ResAccidentList implements Serializable{

	private static final long serialVersionUID = 1L;

	private List<AccidentOrder> orders;

	public List<AccidentOrder> getOrders() {
		return orders;
	}

	public void setOrders(List<AccidentOrder> orders) {
		this.orders = orders;
	}

}
