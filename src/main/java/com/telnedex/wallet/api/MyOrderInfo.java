/*
 * Represents one order-list entry as a flat bean. It carries identifiers (businessNo, orderid,
 * quotano), two separate status codes, partner and vehicle details, policy and start dates, and
 * quantity, premium, tax and total figures. Every field is a String or a wrapper type filled
 * through its setter, so unset values read as null. Nothing here validates a field or derives one
 * field from another.
 */
package com.telnedex.wallet.api;

import java.io.Serializable;

/**
 * One entry of a salesman's order list: from the vehicle query (status 0) through the quote
 * (1) to the order, with its premiums and the insurer's order status (orderStauts).
 */
public class MyOrderInfo implements Serializable {

	/**
	 * Java serialization matches on this fixed number, so serialized instances still load after
	 * fields are added, while changing a field's type breaks loading.
	 */
	private static final long serialVersionUID = 1L;

	private String businessNo;
	private String account;
	private String orderid;
	private String quotano;
	/**
	 * status and orderStauts are independent Strings; setting one never changes the other, so code
	 * that advances an order must set every one it relies on.
	 */
	private String status;
	/**
	 * The bean property is named orderStauts exactly as the accessors spell it, so mappers keyed
	 * by property name must use that spelling.
	 */
	private String orderStauts;
	/**
	 * orderDate, like every date and hour field below, is a String that nothing here parses; its
	 * format is whatever the writer put in.
	 */
	private String orderDate;
	private String type;
	private String partnerCode;
	private String partnerName;
	private String brandName;
	private String modelName;
	private String kindCode;
	private String licenseNo;
	private String carOwner;
	private String frameNo;
	private String engineNo;
	private String insuredName;
	private String riskCode;
	private String policyNo;
	private String startDate;
	/**
	 * startHour is kept apart from startDate, so a full start time needs both strings.
	 */
	private String startHour;
	/**
	 * The BI and CI start dates are separate from startDate and from each other, so one entry can
	 * hold different dates for the two parts.
	 */
	private String startDateBI;
	private String startDateCI;
	private String inputDate;
	/**
	 * sumQuantity is an Integer count, while the amounts below are Doubles that may be null when
	 * unset.
	 */
	private Integer sumQuantity;
	/**
	 * sumPremium is stored as given; nothing here checks that it equals sumPremiumBI plus
	 * sumPremiumCI, or that sumAmount includes carShipTax.
	 */
	private Double sumPremium;
	private Double sumPremiumBI;
	private Double sumPremiumCI;
	private Double carShipTax;
	private Double sumAmount;
	private String vipCode;
	/**
	 * The accessors getAppID/setAppID give the bean property appID, because the introspector
	 * lowercases only the first letter when the second letter is lowercase.
	 */
	private String appID;

	public String getBusinessNo() {
		return businessNo;
	}

	public void setBusinessNo(String businessNo) {
		this.businessNo = businessNo;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getQuotano() {
		return quotano;
	}

	public void setQuotano(String quotano) {
		this.quotano = quotano;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOrderStauts() {
		return orderStauts;
	}

	public void setOrderStauts(String orderStauts) {
		this.orderStauts = orderStauts;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPartnerCode() {
		return partnerCode;
	}

	public void setPartnerCode(String partnerCode) {
		this.partnerCode = partnerCode;
	}

	public String getPartnerName() {
		return partnerName;
	}

	public void setPartnerName(String partnerName) {
		this.partnerName = partnerName;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getKindCode() {
		return kindCode;
	}

	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}

	public String getLicenseNo() {
		return licenseNo;
	}

	public void setLicenseNo(String licenseNo) {
		this.licenseNo = licenseNo;
	}

	public String getCarOwner() {
		return carOwner;
	}

	public void setCarOwner(String carOwner) {
		this.carOwner = carOwner;
	}

	public String getFrameNo() {
		return frameNo;
	}

	public void setFrameNo(String frameNo) {
		this.frameNo = frameNo;
	}

	public String getEngineNo() {
		return engineNo;
	}

	public void setEngineNo(String engineNo) {
		this.engineNo = engineNo;
	}

	public String getInsuredName() {
		return insuredName;
	}

	public void setInsuredName(String insuredName) {
		this.insuredName = insuredName;
	}

	public String getRiskCode() {
		return riskCode;
	}

	public void setRiskCode(String riskCode) {
		this.riskCode = riskCode;
	}

	public String getPolicyNo() {
		return policyNo;
	}

	public void setPolicyNo(String policyNo) {
		this.policyNo = policyNo;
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

	public String getStartDateBI() {
		return startDateBI;
	}

	public void setStartDateBI(String startDateBI) {
		this.startDateBI = startDateBI;
	}

	public String getStartDateCI() {
		return startDateCI;
	}

	public void setStartDateCI(String startDateCI) {
		this.startDateCI = startDateCI;
	}

	public String getInputDate() {
		return inputDate;
	}

	public void setInputDate(String inputDate) {
		this.inputDate = inputDate;
	}

	public Integer getSumQuantity() {
		return sumQuantity;
	}

	public void setSumQuantity(Integer sumQuantity) {
		this.sumQuantity = sumQuantity;
	}

	public Double getSumPremium() {
		return sumPremium;
	}

	public void setSumPremium(Double sumPremium) {
		this.sumPremium = sumPremium;
	}

	public Double getSumPremiumBI() {
		return sumPremiumBI;
	}

	public void setSumPremiumBI(Double sumPremiumBI) {
		this.sumPremiumBI = sumPremiumBI;
	}

	public Double getSumPremiumCI() {
		return sumPremiumCI;
	}

	public void setSumPremiumCI(Double sumPremiumCI) {
		this.sumPremiumCI = sumPremiumCI;
	}

	public Double getCarShipTax() {
		return carShipTax;
	}

	public void setCarShipTax(Double carShipTax) {
		this.carShipTax = carShipTax;
	}

	public Double getSumAmount() {
		return sumAmount;
	}

	public void setSumAmount(Double sumAmount) {
		this.sumAmount = sumAmount;
	}

	public String getVipCode() {
		return vipCode;
	}

	public void setVipCode(String vipCode) {
		this.vipCode = vipCode;
	}

	public String getAppID() {
		return appID;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}
}
