/*
 * Holds the six string fields of a bank card binding as a Parameter subclass. Every setter stores
 * its argument as given, with no parsing, so any check on the card number or the codes has to
 * happen where the request is handled.
 */
package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * BindBankNo: binds a bank card (bankno the card number) of the bank bankname.
 */
public class ReqBindBankNo extends Parameter {

	private static final long serialVersionUID = 1L;

	private String bankname;
	private String bankno;
	private String province;
	private String city;
	/**
	 * bankTypeCode and bankTypeNum are separate strings, each set on its own; nothing here keeps
	 * them consistent with each other or with bankno.
	 */
	private String bankTypeCode;
	private String bankTypeNum;

	public String getBankname() {
		return bankname;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	public String getBankno() {
		return bankno;
	}

	public void setBankno(String bankno) {
		this.bankno = bankno;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getBankTypeCode() {
		return bankTypeCode;
	}

	public void setBankTypeCode(String bankTypeCode) {
		this.bankTypeCode = bankTypeCode;
	}

	public String getBankTypeNum() {
		return bankTypeNum;
	}

	public void setBankTypeNum(String bankTypeNum) {
		this.bankTypeNum = bankTypeNum;
	}
}
