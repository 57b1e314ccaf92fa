/*
 * Holds one car, or a non-car insured item, that a salesman has dealt with, as a serializable
 * bean: identity fields (licno, frameno, engineno), model, region, and links to the quote
 * (quotaNo) and order (orderno) it reached. status records its stage as a MyVehicleStatus, from
 * Nobid through Quotation to Paid. No field is set or checked against status here, so the caller
 * keeps quotaNo and orderno in step with it.
 */
package com.telnedex.account.api;

import java.io.Serializable;

/**
 * A car (or, type "nocar", a non-car insured thing) a salesman has looked up or insured: dates as
 * "yyyy-MM-dd" texts (usedate when it was last used), the quote and order it got and its status.
 */
public class MyVehicleInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ties the car to the salesman; the same account field appears on MyQuotationInfo and
	 * TicketItemInfo.
	 */
	private String account;
	private String licno;
	private String carowner;
	private String frameno;
	private String engineno;
	/**
	 * enrolldate and usedate are yyyy-MM-dd texts; DateFormat.convent_yyyyMMdd parses them to Date
	 * and throws ParseException on any other layout.
	 */
	private String enrolldate;
	private String usedate;
	private String model_name;
	private String brandName;
	private String areaCode;
	private String orderno;
	private String product;
	/**
	 * type is free text; "nocar" marks a non-car item, and no other value is checked here.
	 */
	private String type;
	private String insuredName;
	private String quotaNo;
	/**
	 * Null until set; being an enum, only Nobid, Quotation or Paid can be stored.
	 */
	private MyVehicleStatus status;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getLicno() {
		return licno;
	}

	public void setLicno(String licno) {
		this.licno = licno;
	}

	public String getCarowner() {
		return carowner;
	}

	public void setCarowner(String carowner) {
		this.carowner = carowner;
	}

	public String getFrameno() {
		return frameno;
	}

	public void setFrameno(String frameno) {
		this.frameno = frameno;
	}

	public String getEngineno() {
		return engineno;
	}

	public void setEngineno(String engineno) {
		this.engineno = engineno;
	}

	public String getEnrolldate() {
		return enrolldate;
	}

	public void setEnrolldate(String enrolldate) {
		this.enrolldate = enrolldate;
	}

	public String getUsedate() {
		return usedate;
	}

	public void setUsedate(String usedate) {
		this.usedate = usedate;
	}

	public String getModel_name() {
		return model_name;
	}

	public void setModel_name(String model_name) {
		this.model_name = model_name;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getInsuredName() {
		return insuredName;
	}

	public void setInsuredName(String insuredName) {
		this.insuredName = insuredName;
	}

	public String getQuotaNo() {
		return quotaNo;
	}

	public void setQuotaNo(String quotaNo) {
		this.quotaNo = quotaNo;
	}

	public MyVehicleStatus getStatus() {
		return status;
	}

	public void setStatus(MyVehicleStatus status) {
		this.status = status;
	}
}
