/*
 * A serializable bean that carries one withdrawal request, with a plain getter and setter for each
 * field and no validation. The amount is an Integer, while the export rows use Double, so moving
 * an amount between them needs an explicit conversion. The bank fields and the openid field sit
 * side by side, and nothing here requires exactly one of them to be set. payType is typed, while
 * type and status stay strings.
 */
package com.telnedex.wallet.api;

import java.io.Serializable;

/**
 * One withdrawal of an account: amount in fen, the card (or WeChat openid) it goes to, the
 * wallet it is taken from (type 1/2 platform, 3 big-V) and its state (0 applied, 2 paid out).
 */
public class WithdrawInfo implements Serializable {

	/**
	 * Fixed version id for Java serialization; changing it breaks deserializing older instances.
	 */
	private static final long serialVersionUID = 1L;

	private String paymentno;
	private String account;
	/**
	 * Boxed and nullable. As an int it tops out at 2,147,483,647, so a running total of many
	 * amounts should be widened before adding.
	 */
	private Integer amount;
	private String bank_account;
	private String bank_name;
	private String wechat_openid;
	/**
	 * Held as a String, so the codes named in the class comment must be compared with equals, not
	 * ==.
	 */
	private String type;
	private String status;
	/**
	 * The only typed field of the request; it stays null unless set.
	 */
	private PayType payType;
	private String remark;
	private String trade_date;

	public String getPaymentno() {
		return paymentno;
	}

	public void setPaymentno(String paymentno) {
		this.paymentno = paymentno;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public Integer getAmount() {
		return amount;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}

	public String getBank_account() {
		return bank_account;
	}

	public void setBank_account(String bank_account) {
		this.bank_account = bank_account;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getWechat_openid() {
		return wechat_openid;
	}

	public void setWechat_openid(String wechat_openid) {
		this.wechat_openid = wechat_openid;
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

	public PayType getPayType() {
		return payType;
	}

	public void setPayType(PayType payType) {
		this.payType = payType;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getTrade_date() {
		return trade_date;
	}

	public void setTrade_date(String trade_date) {
		this.trade_date = trade_date;
	}
}
