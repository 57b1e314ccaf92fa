/*
 * Holds the points as a boxed Integer, so an unset value reads as null rather than 0.
 */
package com.telnedex.mobile.wallet.response;

import java.io.Serializable;

/**
 * GetCredit answer: the account's points.
 */
public class ResGetCredit implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer credit;

	public Integer getCredit() {
		return credit;
	}

	public void setCredit(Integer credit) {
		this.credit = credit;
	}
}
