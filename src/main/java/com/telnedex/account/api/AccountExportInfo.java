/*
 * Carries four identifying strings for one user: account, name, cellphone and ID card number. It
 * has getters and setters only, with no checks or defaults.
 */
package com.telnedex.account.api;

import java.io.Serializable;

/**
 * A user waiting to be entered into the insurer's staff records.
 */
public class AccountExportInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This is the same account key that AccountInfo and AccountExtInfo hold.
	 */
	private String account;
	private String name;
	private String cellphone;
	/**
	 * Kept as text, so no check of length or digits is made here.
	 */
	private String id_card;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public String getId_card() {
		return id_card;
	}

	public void setId_card(String id_card) {
		this.id_card = id_card;
	}
}
