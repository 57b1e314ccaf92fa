package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * MyBank: a bound bank card by its number.
 */
public class ReqMyBank extends Parameter {

	private static final long serialVersionUID = 1L;

	private String bankno;

	public String getBankno() {
		return bankno;
	}

	public void setBankno(String bankno) {
		this.bankno = bankno;
	}
}
