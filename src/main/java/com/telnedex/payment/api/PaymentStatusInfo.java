package com.telnedex.payment.api;

import java.io.Serializable;

/**
 * The pay state of an order: noPay, Pay (provider reported it paid), Finsh (landed) or Fail.
 */
public class PaymentStatusInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderno;
	private String status;

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
