/*
 * Serializable bean of six fields with plain accessors. Its fields are a subset of
 * QuotationPaymentInfo's, without the WeChat SDK values and bankurl. Nothing here links the two
 * classes or copies between them.
 */
package com.telnedex.payment.api;

import java.io.Serializable;

/**
 * A stored pay request, looked up by its id to send the user on to the provider's page.
 */
public class PaymentInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * id is a boxed Long, null until set; getquoPayment on PaymentMgrApi takes such an id.
	 */
	private Long id;
	private String orderNo;
	private String trading_no;
	private PaymentType payType;
	/**
	 * amount is a Double here, while PayTradingInfo holds its amount as a string. Any conversion
	 * between them happens outside this class.
	 */
	private Double amount;
	private String origal_pay_url;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getTrading_no() {
		return trading_no;
	}

	public void setTrading_no(String trading_no) {
		this.trading_no = trading_no;
	}

	public PaymentType getPayType() {
		return payType;
	}

	public void setPayType(PaymentType payType) {
		this.payType = payType;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public String getOrigal_pay_url() {
		return origal_pay_url;
	}

	public void setOrigal_pay_url(String origal_pay_url) {
		this.origal_pay_url = origal_pay_url;
	}
}
