package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * FindBankTypeOcr: the bank of a card by its first six digits (bankTypeNum).
 */
public class ReqFindBankTypeOcr extends Parameter {

	private static final long serialVersionUID = 1L;

	private String bankTypeNum;

	public String getBankTypeNum() {
		return bankTypeNum;
	}

	public void setBankTypeNum(String bankTypeNum) {
		this.bankTypeNum = bankTypeNum;
	}
}
