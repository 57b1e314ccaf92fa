/*
 * Holds an order number and status, a finish date as an unparsed string, and two separate policy
 * numbers, policyNoBI and policyNoCI. Each is stored and returned unchanged.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * Answer of the Land command, filled from the insurer platform's resultInfo.
 */
public class ResLand implements Serializable{

	private static final long serialVersionUID = 1L;

	private String orderNo;
	private String orderStatus;
	private String finishDate;
	/**
	 * The two policy numbers are independent fields, so either one can be set while the other
	 * stays null.
	 */
	private String policyNoBI;
	private String policyNoCI;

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

	public String getFinishDate() {
		return finishDate;
	}

	public void setFinishDate(String finishDate) {
		this.finishDate = finishDate;
	}

	public String getPolicyNoBI() {
		return policyNoBI;
	}

	public void setPolicyNoBI(String policyNoBI) {
		this.policyNoBI = policyNoBI;
	}

	public String getPolicyNoCI() {
		return policyNoCI;
	}

	public void setPolicyNoCI(String policyNoCI) {
		this.policyNoCI = policyNoCI;
	}

}
