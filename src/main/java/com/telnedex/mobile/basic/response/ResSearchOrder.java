/*
 * Serializable holder for a SearchOrder answer with a flag, a count and an amount; all three use
 * boxed types, so each reads null until its setter runs.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * Answer of the SearchOrder command, filled from the insurer platform's resultInfo.
 */
public class ResSearchOrder implements Serializable{

	private static final long serialVersionUID = 1L;

	private String flag;
	/**
	 * Integer and Double rather than int and double, so callers must check for null before
	 * unboxing.
	 */
	private Integer tickets;
	private Double payment;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public Integer getTickets() {
		return tickets;
	}

	public void setTickets(Integer tickets) {
		this.tickets = tickets;
	}

	public Double getPayment() {
		return payment;
	}

	public void setPayment(Double payment) {
		this.payment = payment;
	}

}
