/*
 * Holds one accident order as a mutable Serializable bean: seven String fields and two Double
 * amounts, each behind a getter that returns it as stored and a setter that replaces it without
 * checks. Dates and the start hour are kept as Strings, so nothing here parses or validates their
 * format.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * One AccidentOrder entry as the app and the insurer platform exchange it.
 */
public class AccidentOrder implements Serializable{

	private static final long serialVersionUID = 1L;

	private String orderNo;
	/**
	 * Spelled orderStauts, with accessors getOrderStauts/setOrderStauts, so the bean property
	 * carries that spelling, unlike orderStatus in Order.
	 */
	private String orderStauts;
	private String riskName;
	private String startDate;
	private String startHour;
	private String insuredName;
	private String orderDate;
	/**
	 * Both amounts are boxed Doubles and read as null, not 0, until they are set.
	 */
	private Double balance;
	private Double sumPremium;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderStauts() {
		return orderStauts;
	}

	public void setOrderStauts(String orderStauts) {
		this.orderStauts = orderStauts;
	}

	public String getRiskName() {
		return riskName;
	}

	public void setRiskName(String riskName) {
		this.riskName = riskName;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getStartHour() {
		return startHour;
	}

	public void setStartHour(String startHour) {
		this.startHour = startHour;
	}

	public String getInsuredName() {
		return insuredName;
	}

	public void setInsuredName(String insuredName) {
		this.insuredName = insuredName;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public Double getBalance() {
		return balance;
	}

	public void setBalance(Double balance) {
		this.balance = balance;
	}

	public Double getSumPremium() {
		return sumPremium;
	}

	public void setSumPremium(Double sumPremium) {
		this.sumPremium = sumPremium;
	}

}
