/*
 * Serializable response wrapping one BankTypeOcrInfo; the field starts null and the getter hands
 * back the stored reference itself, so callers must null-check it before use.
 */
package com.telnedex.mobile.account.response;

import com.telnedex.account.api.BankTypeOcrInfo;
import java.io.Serializable;

/**
 * FindBankTypeOcr: the card's bank (null when unknown).
 */
public class ResFindBankTypeOcr implements Serializable {

	private static final long serialVersionUID = 1L;

	private BankTypeOcrInfo bankTypeOcrInfo;

	public BankTypeOcrInfo getBankTypeOcrInfo() {
		return bankTypeOcrInfo;
	}

	public void setBankTypeOcrInfo(BankTypeOcrInfo bankTypeOcrInfo) {
		this.bankTypeOcrInfo = bankTypeOcrInfo;
	}
}
