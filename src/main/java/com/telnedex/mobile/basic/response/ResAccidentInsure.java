/*
 * Holds the outcome of one insure request: an order number and status, a result flag and an error
 * text, each stored and returned unchanged.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * Answer of the AccidentInsure command, filled from the insurer platform's resultInfo.
 */
public class ResAccidentInsure implements Serializable{

	private static final long serialVersionUID = 1L;

	private String orderNo;
	private String orderStatus;
	/**
	 * This is Boolean rather than boolean, so it may be null as well as true or false. Unboxing a
	 * null in an if throws NullPointerException, while Boolean.TRUE.equals(getResult()) treats
	 * null as false.
	 */
	private Boolean result;
	private String error;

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

	public Boolean getResult() {
		return result;
	}

	public void setResult(Boolean result) {
		this.result = result;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

}
