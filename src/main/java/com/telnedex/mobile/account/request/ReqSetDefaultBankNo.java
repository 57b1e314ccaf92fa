/*
 * Wraps a single card number String for a request; the setter stores any value, null included, and
 * the getter returns it unchanged.
 */
package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * SetDefaultBankNo: the card withdrawals go to.
 */
public class ReqSetDefaultBankNo extends Parameter {

	private static final long serialVersionUID = 1L;

	private String bankno;

	public String getBankno() {
		return bankno;
	}

	public void setBankno(String bankno) {
		this.bankno = bankno;
	}
}
