package com.telnedex.mobile.service;

import java.io.Serializable;

/**
 * An order callback as the insurer puts it on the order queue (JSON): the order and its new status
 * ("5" = landed).
 */
public class OrderStatus implements Serializable {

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
