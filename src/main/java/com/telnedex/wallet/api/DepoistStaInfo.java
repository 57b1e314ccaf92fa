/*
 * Keeps one account's total for one level as two separate values, an Integer payment and a Double
 * payment_cn. Nothing here keeps the two in step, so whoever fills the object must set both.
 */
package com.telnedex.wallet.api;

import java.io.Serializable;

/**
 * Sum of an account's shared earnings per level (sharedOne, sharedTwo).
 */
public class DepoistStaInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String account;
	private String level;
	private Integer payment;
	/**
	 * The accessor pair getPayment_cn/setPayment_cn makes the bean property name payment_cn, with
	 * the underscore kept.
	 */
	private Double payment_cn;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public Integer getPayment() {
		return payment;
	}

	public void setPayment(Integer payment) {
		this.payment = payment;
	}

	public Double getPayment_cn() {
		return payment_cn;
	}

	public void setPayment_cn(Double payment_cn) {
		this.payment_cn = payment_cn;
	}
}
