/*
 * Describes one accident-policy order in full: order, risk, partner, city, user and policy
 * identifiers, money totals as Double, dates as strings, and nested lists of Car and Insured
 * entries plus one FeeRecord. The getters and setters pass values through unchanged, so the object
 * mirrors exactly what was put into it.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the AccidentItem command, filled from the insurer platform's resultInfo.
 */
public class ResAccidentItem implements Serializable{

	private static final long serialVersionUID = 1L;

	private String orderNo;
	private String orderStatus;
	private String riskCode;
	private String partnerCode;
	private String cityCode;
	private String userId;
	/**
	 * Premium and amount totals are Double, so they carry binary floating-point rounding: 0.1 +
	 * 0.2 gives 0.30000000000000004. Compare them with a tolerance, or convert them to BigDecimal
	 * before adding. Each may also be null when absent.
	 */
	private Double sumPremium;
	private Double sumPurePremium;
	/**
	 * A string flag kept beside the two premium totals; this class derives nothing from it and
	 * does not adjust either premium.
	 */
	private String premiumTaxFlag;
	private String policyNo;
	/**
	 * orderDate, inputDate and startDate are unparsed strings. startHour is held apart from
	 * startDate, so a full start moment needs both fields read together.
	 */
	private String orderDate;
	private String inputDate;
	private String startDate;
	private String startHour;
	private Double sumAmount;
	/**
	 * This is an Integer, so it is null when the count is absent, and unboxing that null into an
	 * int throws NullPointerException.
	 */
	private Integer sumQuantity;
	/**
	 * Both lists are kept by reference: the setters store the caller's list and the getters return
	 * it, so a change made through either side shows up in this object.
	 */
	private List<Car> carList;
	private List<Insured> insuredList;
	/**
	 * A single nested object that stays null until setFeeRecord is called.
	 */
	private FeeRecord feeRecord;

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

	public String getRiskCode() {
		return riskCode;
	}

	public void setRiskCode(String riskCode) {
		this.riskCode = riskCode;
	}

	public String getPartnerCode() {
		return partnerCode;
	}

	public void setPartnerCode(String partnerCode) {
		this.partnerCode = partnerCode;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Double getSumPremium() {
		return sumPremium;
	}

	public void setSumPremium(Double sumPremium) {
		this.sumPremium = sumPremium;
	}

	public Double getSumPurePremium() {
		return sumPurePremium;
	}

	public void setSumPurePremium(Double sumPurePremium) {
		this.sumPurePremium = sumPurePremium;
	}

	public String getPremiumTaxFlag() {
		return premiumTaxFlag;
	}

	public void setPremiumTaxFlag(String premiumTaxFlag) {
		this.premiumTaxFlag = premiumTaxFlag;
	}

	public String getPolicyNo() {
		return policyNo;
	}

	public void setPolicyNo(String policyNo) {
		this.policyNo = policyNo;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public String getInputDate() {
		return inputDate;
	}

	public void setInputDate(String inputDate) {
		this.inputDate = inputDate;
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

	public Double getSumAmount() {
		return sumAmount;
	}

	public void setSumAmount(Double sumAmount) {
		this.sumAmount = sumAmount;
	}

	public Integer getSumQuantity() {
		return sumQuantity;
	}

	public void setSumQuantity(Integer sumQuantity) {
		this.sumQuantity = sumQuantity;
	}

	public List<Car> getCarList() {
		return carList;
	}

	public void setCarList(List<Car> carList) {
		this.carList = carList;
	}

	public List<Insured> getInsuredList() {
		return insuredList;
	}

	public void setInsuredList(List<Insured> insuredList) {
		this.insuredList = insuredList;
	}

	public FeeRecord getFeeRecord() {
		return feeRecord;
	}

	public void setFeeRecord(FeeRecord feeRecord) {
		this.feeRecord = feeRecord;
	}

}
