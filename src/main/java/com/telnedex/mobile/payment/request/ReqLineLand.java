package com.telnedex.mobile.payment.request;

import com.telnedex.common.gateway.Parameter;

import java.io.Serializable;

/**
 * Body of /payment/lineland: an order paid offline (by card) and its new status (5 = policy issued).
 */
public class ReqLineLand extends Parameter implements Serializable {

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
