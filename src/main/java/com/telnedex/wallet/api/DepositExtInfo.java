/*
 * Holds one deposit row as plain fields filled through setters: the account and order it belongs
 * to, its type, a Double amount, the partner, the car owner and plate, and prdDate. Every field is
 * a String or a wrapper type, so any value the source lacks stays null.
 */
package com.telnedex.wallet.api;

import java.io.Serializable;

/**
 * One deposit row of the operators' deposit list.
 */
public class DepositExtInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String account;
	private String orderid;
	private String type;
	private Double amount;
	private String partnerName;
	private String carOwner;
	private String licenseNo;
	/**
	 * prdDate is a String, not a date type, so its format is whatever the writer supplied, and
	 * sorting on it compares text.
	 */
	private String prdDate;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public String getPartnerName() {
		return partnerName;
	}

	public void setPartnerName(String partnerName) {
		this.partnerName = partnerName;
	}

	public String getCarOwner() {
		return carOwner;
	}

	public void setCarOwner(String carOwner) {
		this.carOwner = carOwner;
	}

	public String getLicenseNo() {
		return licenseNo;
	}

	public void setLicenseNo(String licenseNo) {
		this.licenseNo = licenseNo;
	}

	public String getPrdDate() {
		return prdDate;
	}

	public void setPrdDate(String prdDate) {
		this.prdDate = prdDate;
	}
}
