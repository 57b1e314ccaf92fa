/*
 * Serializable bean of ten fields with plain accessors and no logic. Each of its fields also
 * appears in DepoistInfo, which adds a deposit number, premiums and sharing fields.
 */
package com.telnedex.wallet.api;

import java.io.Serializable;

/**
 * One points (credit) row of an account, earned by an order. amount in points.
 */
public class CreditInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String account;
	private String orderid;
	private String type;
	private String status;
	/**
	 * amount is a boxed Double, so a fractional value can be stored and an unset amount is null.
	 */
	private Double amount;
	/**
	 * The proportions are only stored. Nothing here multiplies them by a premium to produce
	 * amount.
	 */
	private Double biProportion;
	private Double ciProportion;
	private String description;
	private String accidentType;
	/**
	 * create_date is a string, so its format is whatever the producer writes; it is never parsed
	 * here.
	 */
	private String create_date;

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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public Double getBiProportion() {
		return biProportion;
	}

	public void setBiProportion(Double biProportion) {
		this.biProportion = biProportion;
	}

	public Double getCiProportion() {
		return ciProportion;
	}

	public void setCiProportion(Double ciProportion) {
		this.ciProportion = ciProportion;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAccidentType() {
		return accidentType;
	}

	public void setAccidentType(String accidentType) {
		this.accidentType = accidentType;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
}
