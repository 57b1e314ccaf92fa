/*
 * Serializable ShowVipDetail entry holding its figures as boxed Double values, each null until
 * set, beside two strings, a weekly fee and an achievType.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * One ShowVipDetail entry as the app and the insurer platform exchange it.
 */
public class ShowVipDetail implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Double, not double, so unset amounts read null, and unboxing one in arithmetic then throws
	 * NullPointerException.
	 */
	private Double amount_week;
	/**
	 * fee_week is a String while amount_week beside it is a Double, so the two cannot be combined
	 * without parsing.
	 */
	private String fee_week;
	private Double amount_total;
	/**
	 * No relation among the total, withdrawn and not-withdrawn amounts is computed or checked
	 * here; each is stored exactly as given.
	 */
	private Double amount_withdraw;
	private Double aomunt_frost;
	private String achievType;
	private Double amount_nowithd;

	public Double getAmount_week() {
		return amount_week;
	}

	public void setAmount_week(Double amount_week) {
		this.amount_week = amount_week;
	}

	public String getFee_week() {
		return fee_week;
	}

	public void setFee_week(String fee_week) {
		this.fee_week = fee_week;
	}

	public Double getAmount_total() {
		return amount_total;
	}

	public void setAmount_total(Double amount_total) {
		this.amount_total = amount_total;
	}

	public Double getAmount_withdraw() {
		return amount_withdraw;
	}

	public void setAmount_withdraw(Double amount_withdraw) {
		this.amount_withdraw = amount_withdraw;
	}

	public Double getAomunt_frost() {
		return aomunt_frost;
	}

	public void setAomunt_frost(Double aomunt_frost) {
		this.aomunt_frost = aomunt_frost;
	}

	public String getAchievType() {
		return achievType;
	}

	public void setAchievType(String achievType) {
		this.achievType = achievType;
	}

	public Double getAmount_nowithd() {
		return amount_nowithd;
	}

	public void setAmount_nowithd(Double amount_nowithd) {
		this.amount_nowithd = amount_nowithd;
	}

}
