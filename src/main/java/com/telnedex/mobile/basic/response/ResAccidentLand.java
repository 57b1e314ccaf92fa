package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * Answer of the AccidentLand command, filled from the insurer platform's resultInfo.
 */
public class ResAccidentLand implements Serializable{

	private static final long serialVersionUID = 1L;

	private String orderStatus;

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

}
