/*
 * Holds one insurer's quote under a quotation as a serializable bean, linked to its
 * MyQuotationInfo header by quotation_no and to the insurer by parter_no and parter_name. Money is
 * in yuan as Double; Util.currencyYuanToFen turns such a value into whole fen, rounding half up,
 * so 1234.565 gives 123457, and null gives 0.
 */
package com.telnedex.account.api;

import java.io.Serializable;

/**
 * One insurer's quote in a quotation: the insurer's quote number (quotation_res_no), premium and
 * amount to pay in yuan, coupons usable / given, points, date ("yyyy-MM-dd"), area and car price.
 */
public class MyQuotationItemInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String item_id;
	private String quotation_no;
	/**
	 * The insurer's own number for this quote, distinct from quotation_no, which every row of the
	 * quotation shares.
	 */
	private String quotation_res_no;
	private String parter_no;
	private String parter_name;
	/**
	 * ins_fee and payment are separate figures; neither is derived from the other here.
	 */
	private Double ins_fee;
	private Double payment;
	/**
	 * Counts held as Integer, so an unset count is null and unboxing it throws a
	 * NullPointerException.
	 */
	private Integer valid_ticket;
	private Integer gen_ticket;
	private Integer credit;
	private String quotation_date;
	/**
	 * A region code, the same kind of area code that CityInfo carries.
	 */
	private String areaCode;
	/**
	 * Double in yuan like ins_fee, and null until set.
	 */
	private Double basePrice;
	/**
	 * licno and carowner repeat the car fields of MyQuotationInfo; the two copies are set
	 * separately.
	 */
	private String licno;
	private String carowner;

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getQuotation_no() {
		return quotation_no;
	}

	public void setQuotation_no(String quotation_no) {
		this.quotation_no = quotation_no;
	}

	public String getQuotation_res_no() {
		return quotation_res_no;
	}

	public void setQuotation_res_no(String quotation_res_no) {
		this.quotation_res_no = quotation_res_no;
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

	public Double getIns_fee() {
		return ins_fee;
	}

	public void setIns_fee(Double ins_fee) {
		this.ins_fee = ins_fee;
	}

	public Double getPayment() {
		return payment;
	}

	public void setPayment(Double payment) {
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
}
