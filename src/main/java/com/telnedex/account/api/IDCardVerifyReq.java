/*
 * Holds the three inputs of one identity check as a serializable bean; every field starts null and
 * the setters store values unchecked.
 */
package com.telnedex.account.api;

import java.io.Serializable;

/**
 * An identity check: name, ID number, phone.
 */
public class IDCardVerifyReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * The underscore stays in the accessor names, so the bean property is id_card, not idCard.
	 */
	private String id_card;
	private String cellphone;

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

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}
}
