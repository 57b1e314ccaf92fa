package com.telnedex.payment.api;

import java.io.Serializable;

/**
 * One payment attempt with a provider: the serial sent to it (trading_no), the order it pays
 * (pay_app_no, car or nocar), the amount in yuan ("0.00") and, once paid, the provider's serial and time.
 */
public class PayTradingInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String trading_no;
	private String pay_app_no;
	private String type;
	private String payType;
	private String amount;
	private String bk_serial;
	private String bank_acct_date;
	private String create_date;

	public String getTrading_no() {
		return trading_no;
	}

	public void setTrading_no(String trading_no) {
		this.trading_no = trading_no;
	}

	public String getPay_app_no() {
		return pay_app_no;
	}

	public void setPay_app_no(String pay_app_no) {
		this.pay_app_no = pay_app_no;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getBk_serial() {
		return bk_serial;
	}

	public void setBk_serial(String bk_serial) {
		this.bk_serial = bk_serial;
	}

	public String getBank_acct_date() {
		return bank_acct_date;
	}

	public void setBank_acct_date(String bank_acct_date) {
		this.bank_acct_date = bank_acct_date;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
}
