/*
 * Records the outcome of one identity check against the account that asked for it, as a
 * serializable bean; it shares name and id_card with IDCardVerifyReq but keeps no phone.
 */
package com.telnedex.account.api;

import java.io.Serializable;

/**
 * A record of an identity check.
 */
public class IdentifyLogInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String account;
	private String name;
	private String id_card;
	private String result;
	/**
	 * Kept as text rather than Date, so whatever layout the caller writes is stored as is.
	 */
	private String create_date;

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

	public String getId_card() {
		return id_card;
	}

	public void setId_card(String id_card) {
		this.id_card = id_card;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
}
