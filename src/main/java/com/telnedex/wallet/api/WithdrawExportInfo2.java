/*
 * A serializable bean with the same ten fields as WithdrawExportInfo, in the same order, plus an
 * operator string. Each field has a plain getter and setter with no checks or conversion, so null
 * or empty values pass through as set. Neither class extends the other, so a row of one type
 * becomes a row of the other only by copying it field by field.
 */
package com.telnedex.wallet.api;

import java.io.Serializable;

/**
 * One withdrawal row of the operators' approval lists.
 */
public class WithdrawExportInfo2 implements Serializable {

	/**
	 * Fixed version id for Java serialization; changing it breaks reading rows serialized with the
	 * old id.
	 */
	private static final long serialVersionUID = 1L;

	private String paymentno;
	private String account;
	private String name;
	private String cellphone;
	private String bank_name;
	private String bank_account;
	/**
	 * A boxed Double that may be null; check it before unboxing or doing arithmetic with it.
	 */
	private Double amount;
	private String type;
	private String status;
	private String trade_date;
	/**
	 * The only field WithdrawExportInfo lacks; nothing in this class fills it, so it stays null
	 * unless a caller sets it.
	 */
	private String operator;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getBank_account() {
		return bank_account;
	}

	public void setBank_account(String bank_account) {
		this.bank_account = bank_account;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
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

	public String getTrade_date() {
		return trade_date;
	}

	public void setTrade_date(String trade_date) {
		this.trade_date = trade_date;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}
}
