/*
 * Describes one bank card bound to an account. It records the card number, the bank and branch, a
 * bank type number, region, cardholder, phone and whether it is the default card. All fields start
 * null and are set and read through plain accessors with no checks.
 */
package com.telnedex.account.api;

import java.io.Serializable;

/**
 * A bank card bound to an account (bank_account is the card number).
 */
public class BankInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String account;
	/**
	 * Kept as a String, so leading zeros survive and no length or digit check is made.
	 */
	private String bank_account;
	private String bank_name;
	private String bank_branch;
	/**
	 * Shares its name and type with bankTypeNum in BankTypeInfo and BankTypeOcrInfo.
	 */
	private String bankTypeNum;
	private String province;
	private String city;
	private String cardholder;
	/**
	 * This phone belongs to the card; it is held apart from the account profile's cellphone.
	 */
	private String cellphone;
	/**
	 * A boxed Boolean that may be null; Boolean.TRUE.equals(is_default) treats null as not
	 * default.
	 */
	private Boolean is_default;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getBank_account() {
		return bank_account;
	}

	public void setBank_account(String bank_account) {
		this.bank_account = bank_account;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getBank_branch() {
		return bank_branch;
	}

	public void setBank_branch(String bank_branch) {
		this.bank_branch = bank_branch;
	}

	public String getBankTypeNum() {
		return bankTypeNum;
	}

	public void setBankTypeNum(String bankTypeNum) {
		this.bankTypeNum = bankTypeNum;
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

	public String getCardholder() {
		return cardholder;
	}

	public void setCardholder(String cardholder) {
		this.cardholder = cardholder;
	}

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public Boolean getIs_default() {
		return is_default;
	}

	public void setIs_default(Boolean is_default) {
		this.is_default = is_default;
	}
}
