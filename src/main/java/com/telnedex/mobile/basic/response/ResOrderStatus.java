package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * Answer of the OrderStatus command, filled from the insurer platform's resultInfo.
 */
public class ResOrderStatus implements Serializable{

	private static final long serialVersionUID = 1L;

	private String orderNo;
	private String orderStatus;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

}
