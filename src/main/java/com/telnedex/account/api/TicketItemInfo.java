/*
 * Describes the coupons tied to one order as a serializable bean, keyed by account and orderNo,
 * with the car's owner, licence and frame numbers.
 */
package com.telnedex.account.api;

import java.io.Serializable;

/**
 * The coupons an order holds: ticket_no lists the ticket numbers ("n1,n2"), sumPremium the order's
 * premium in yuan, userTicket the coupon amount turned into gold.
 */
public class TicketItemInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String account;
	private String orderNo;
	/**
	 * One text holding several numbers separated by commas; splitting on "," gives the list, so
	 * "n1,n2" gives two.
	 */
	private String ticket_no;
	private String carOwner;
	private String licenseNo;
	private String frameNo;
	/**
	 * Yuan as Double; Util.currencyYuanToFen(1200.5) gives 120050 fen, and a null value gives 0.
	 */
	private Double sumPremium;
	/**
	 * Integer, so null until set.
	 */
	private Integer userTicket;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getTicket_no() {
		return ticket_no;
	}

	public void setTicket_no(String ticket_no) {
		this.ticket_no = ticket_no;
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

	public String getFrameNo() {
		return frameNo;
	}

	public void setFrameNo(String frameNo) {
		this.frameNo = frameNo;
	}

	public Double getSumPremium() {
		return sumPremium;
	}

	public void setSumPremium(Double sumPremium) {
		this.sumPremium = sumPremium;
	}

	public Integer getUserTicket() {
		return userTicket;
	}

	public void setUserTicket(Integer userTicket) {
		this.userTicket = userTicket;
	}
}
