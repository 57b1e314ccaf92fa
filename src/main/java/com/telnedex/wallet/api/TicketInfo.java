/*
 * Holds one coupon's identity, owner, face amount, type, validity window, used flag and use
 * details, and orders coupons by amount through compareTo. Sorting a list of them with
 * Collections.sort or List.sort puts the largest amount first. Everything else is plain fields set
 * through setters.
 */
package com.telnedex.wallet.api;

import java.io.Serializable;

/**
 * One coupon (silver bean) of an account: face value in yuan, valid from valid_start to
 * valid_end (yyyy-MM-dd), and, once used, the order and date it was used on. Coupons sort by
 * face value, highest first.
 */
public class TicketInfo implements Serializable, Comparable<TicketInfo> {

	private static final long serialVersionUID = 1L;

	private String ticket_no;
	private String account;
	private String name;
	private Integer amount;
	private String ticket_type;
	private String partnerCode;
	private String remark;
	private String img;
	/**
	 * valid_start and valid_end are Strings, so any comparison of them is textual. That matches
	 * date order only while every value uses one fixed-width format.
	 */
	private String valid_start;
	private String valid_end;
	/**
	 * used is a Boolean wrapper, so it can be null as well as true or false; unboxing a null into
	 * a boolean throws NullPointerException.
	 */
	private Boolean used;
	private String used_date;
	private String order_no_used;
	private String parter_id_used;
	private String parter_name_used;
	private String orderNo;
	private String description;

	public String getTicket_no() {
		return ticket_no;
	}

	public void setTicket_no(String ticket_no) {
		this.ticket_no = ticket_no;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getAmount() {
		return amount;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}

	public String getTicket_type() {
		return ticket_type;
	}

	public void setTicket_type(String ticket_type) {
		this.ticket_type = ticket_type;
	}

	public String getPartnerCode() {
		return partnerCode;
	}

	public void setPartnerCode(String partnerCode) {
		this.partnerCode = partnerCode;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getValid_start() {
		return valid_start;
	}

	public void setValid_start(String valid_start) {
		this.valid_start = valid_start;
	}

	public String getValid_end() {
		return valid_end;
	}

	public void setValid_end(String valid_end) {
		this.valid_end = valid_end;
	}

	public Boolean getUsed() {
		return used;
	}

	public void setUsed(Boolean used) {
		this.used = used;
	}

	public String getUsed_date() {
		return used_date;
	}

	public void setUsed_date(String used_date) {
		this.used_date = used_date;
	}

	public String getOrder_no_used() {
		return order_no_used;
	}

	public void setOrder_no_used(String order_no_used) {
		this.order_no_used = order_no_used;
	}

	public String getParter_id_used() {
		return parter_id_used;
	}

	public void setParter_id_used(String parter_id_used) {
		this.parter_id_used = parter_id_used;
	}

	public String getParter_name_used() {
		return parter_name_used;
	}

	public void setParter_name_used(String parter_name_used) {
		this.parter_name_used = parter_name_used;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public int compareTo(TicketInfo o) {
		// A null amount on either side counts as 0, so a coupon with no amount sorts after every
		// coupon with a positive amount.
		int a = amount == null ? 0 : amount;
		// The argument must not be null; reading o.amount on a null o throws NullPointerException.
		int b = o.amount == null ? 0 : o.amount;
		// Subtracting this amount from the other's gives descending order: for this=50 and
		// other=20 the result is 20-50=-30, so this coupon comes first. Equal amounts return 0, so
		// List.sort keeps their input order, while a TreeSet keeps only one of them.
		return b - a;
	}
}
