/*
 * Holds one order summary as a mutable bean with nine String fields for identifiers, names and
 * dates, four Double amounts and one Integer. Each getter returns its field as stored and each
 * setter replaces it without checks. Unset fields therefore read as null, and dates stay as
 * unparsed Strings.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * One Order entry as the app and the insurer platform exchange it.
 */
public class Order implements Serializable{

	private static final long serialVersionUID = 1L;

	private String orderNo;
	private String orderStatus;
	private String orderDate;
	private String partnerCode;
	private String partnerName;
	private String licenseNo;
	private String carOwner;
	/**
	 * startDateBI and startDateCI are held separately, and setting one leaves the other untouched.
	 */
	private String startDateBI;
	private String startDateCI;
	/**
	 * sumPremium is stored on its own and is not computed here from sumPremiumBI and sumPremiumCI.
	 * The three stay consistent only if callers set them that way. All are boxed Doubles and are
	 * null until set.
	 */
	private Double sumPremium;
	private Double sumPremiumBI;
	private Double sumPremiumCI;
	private Double balance;
	/**
	 * A boxed Integer whose accessors keep the underscore (getTicket_valid/setTicket_valid), so
	 * the bean property is ticket_valid. Null means it was never set.
	 */
	private Integer ticket_valid;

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

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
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

	public Double getBalance() {
		return balance;
	}

	public void setBalance(Double balance) {
		this.balance = balance;
	}

	public Integer getTicket_valid() {
		return ticket_valid;
	}

	public void setTicket_valid(Integer ticket_valid) {
		this.ticket_valid = ticket_valid;
	}

}
