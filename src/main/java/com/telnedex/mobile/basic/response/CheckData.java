/*
 * Holds five String fields for one CheckData record (reconNo, orderNo, bk_serial, amount and
 * payTime) behind plain getters and setters with no checks.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * One CheckData entry as the app and the insurer platform exchange it.
 */
public class CheckData implements Serializable{

	private static final long serialVersionUID = 1L;

	private String reconNo;
	private String orderNo;
	private String bk_serial;
	/**
	 * The amount is a String, not a number, so it is stored exactly as given, and any arithmetic
	 * on it needs parsing by the caller.
	 */
	private String amount;
	private String payTime;

	public String getReconNo() {
		return reconNo;
	}

	public void setReconNo(String reconNo) {
		this.reconNo = reconNo;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	/**
	 * The accessors keep the underscore, so the bean property name is bk_serial.
	 */
	public String getBk_serial() {
		return bk_serial;
	}

	public void setBk_serial(String bk_serial) {
		this.bk_serial = bk_serial;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

}
