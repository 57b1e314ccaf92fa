/*
 * Carries the fields of one quote-save request as plain mutable properties. Each private field has
 * a getter that returns it as stored and a setter that replaces it, with no checks, defaults or
 * derived values. Every field starts as null, so a caller must set each one it needs. The numeric
 * fields are wrapper types, and unboxing an unset one into a primitive throws
 * NullPointerException.
 */
package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * SaveQuotaionItem: one insurer's quote (quotation_id its quote number) in a quotation: premium
 * and amount to pay in fen, coupons usable / given, points, date "yyyy-MM-dd", area, car price.
 */
public class ReqSaveQuotaionItem extends Parameter {

	/**
	 * Declared explicitly so Java serialization does not compute an ID from the class shape; keep
	 * it when adding fields compatibly.
	 */
	private static final long serialVersionUID = 1L;

	private String quotation_no;
	private String quotation_id;
	private String parter_no;
	private String parter_name;
	/**
	 * The amounts are Integer whole numbers; null is distinct from zero and means the value was
	 * never set.
	 */
	private Integer ins_fee;
	private Integer payment;
	private Integer valid_ticket;
	private Integer gen_ticket;
	private Integer credit;
	/**
	 * Held as a String, so nothing here checks the date layout, and a malformed value passes
	 * through unchanged.
	 */
	private String quotation_date;
	private String areaCode;
	/**
	 * A Double, so the value is binary floating point and can hold fractions that the Integer
	 * amounts cannot.
	 */
	private Double basePrice;

	public String getQuotation_no() {
		return quotation_no;
	}

	public void setQuotation_no(String quotation_no) {
		this.quotation_no = quotation_no;
	}

	public String getQuotation_id() {
		return quotation_id;
	}

	public void setQuotation_id(String quotation_id) {
		this.quotation_id = quotation_id;
	}

	public String getParter_no() {
		return parter_no;
	}

	public void setParter_no(String parter_no) {
		this.parter_no = parter_no;
	}

	public String getParter_name() {
		return parter_name;
	}

	public void setParter_name(String parter_name) {
		this.parter_name = parter_name;
	}

	public Integer getIns_fee() {
		return ins_fee;
	}

	public void setIns_fee(Integer ins_fee) {
		this.ins_fee = ins_fee;
	}

	public Integer getPayment() {
		return payment;
	}

	public void setPayment(Integer payment) {
		this.payment = payment;
	}

	public Integer getValid_ticket() {
		return valid_ticket;
	}

	public void setValid_ticket(Integer valid_ticket) {
		this.valid_ticket = valid_ticket;
	}

	public Integer getGen_ticket() {
		return gen_ticket;
	}

	public void setGen_ticket(Integer gen_ticket) {
		this.gen_ticket = gen_ticket;
	}

	public Integer getCredit() {
		return credit;
	}

	public void setCredit(Integer credit) {
		this.credit = credit;
	}

	public String getQuotation_date() {
		return quotation_date;
	}

	public void setQuotation_date(String quotation_date) {
		this.quotation_date = quotation_date;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public Double getBasePrice() {
		return basePrice;
	}

	public void setBasePrice(Double basePrice) {
		this.basePrice = basePrice;
	}
}
