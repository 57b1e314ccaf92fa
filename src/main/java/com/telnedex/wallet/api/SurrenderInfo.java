/*
 * Records one surrender against an order. The bean can be built empty and filled through setters,
 * or filled at once through the ten-argument constructor. It holds identifiers, a time and a risk
 * code as Strings, the changed premium also as a String, a Boolean outcome, a Double proportion
 * and an Integer amount.
 */
package com.telnedex.wallet.api;

import java.io.Serializable;

/**
 * One endorsement (surrender) of an order: the premium change and the commission taken back.
 */
public class SurrenderInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String surrenderNo;
	private String surrenderTime;
	private String userId;
	private String orderNo;
	private String riskCode;
	/**
	 * changePremium is a String, so any arithmetic on it needs parsing first, unlike the numeric
	 * proportion and amount.
	 */
	private String changePremium;
	private Boolean isSuccess;
	private Double proportion;
	private Integer amount;
	private String remark;

	/**
	 * The no-argument constructor leaves every field null, which suits code that creates the
	 * object first and sets fields afterwards.
	 */
	public SurrenderInfo() {
	}

	/**
	 * Arguments are assigned in declaration order. The first six are all Strings, so swapping two
	 * of them still compiles and silently stores values in the wrong fields.
	 */
	public SurrenderInfo(String surrenderNo, String surrenderTime, String userId, String orderNo, String riskCode,
			String changePremium, Boolean isSuccess, Double proportion, Integer amount, String remark) {
		this.surrenderNo = surrenderNo;
		this.surrenderTime = surrenderTime;
		this.userId = userId;
		this.orderNo = orderNo;
		this.riskCode = riskCode;
		this.changePremium = changePremium;
		this.isSuccess = isSuccess;
		this.proportion = proportion;
		this.amount = amount;
		this.remark = remark;
	}

	public String getSurrenderNo() {
		return surrenderNo;
	}

	public void setSurrenderNo(String surrenderNo) {
		this.surrenderNo = surrenderNo;
	}

	public String getSurrenderTime() {
		return surrenderTime;
	}

	public void setSurrenderTime(String surrenderTime) {
		this.surrenderTime = surrenderTime;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getRiskCode() {
		return riskCode;
	}

	public void setRiskCode(String riskCode) {
		this.riskCode = riskCode;
	}

	public String getChangePremium() {
		return changePremium;
	}

	public void setChangePremium(String changePremium) {
		this.changePremium = changePremium;
	}

	public Boolean getIsSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(Boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public Double getProportion() {
		return proportion;
	}

	public void setProportion(Double proportion) {
		this.proportion = proportion;
	}

	public Integer getAmount() {
		return amount;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
