/*
 * Holds one bank's name, bank number and code as three strings with plain accessors. bankTypeNum
 * has the same name and type here as in BankInfo and BankTypeOcrInfo.
 */
package com.telnedex.account.api;

import java.io.Serializable;

/**
 * A bank the platform pays to: name, bank number (e.g. 102) and code (e.g. ICBC).
 */
public class BankTypeInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bankTypeName;
	/**
	 * The number is kept as text, so "102" must be compared with equals, not parsed as a number.
	 */
	private String bankTypeNum;
	private String bankTypeCode;

	public String getBankTypeName() {
		return bankTypeName;
	}

	public void setBankTypeName(String bankTypeName) {
		this.bankTypeName = bankTypeName;
	}

	public String getBankTypeNum() {
		return bankTypeNum;
	}

	public void setBankTypeNum(String bankTypeNum) {
		this.bankTypeNum = bankTypeNum;
	}

	public String getBankTypeCode() {
		return bankTypeCode;
	}

	public void setBankTypeCode(String bankTypeCode) {
		this.bankTypeCode = bankTypeCode;
	}
}
