/*
 * Carries the five strings of an identity certification request as a Parameter subclass; each
 * accessor reads or writes one field unchanged.
 */
package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * BindIdentity: real-name certification: name, ID number, image numbers of the ID card's front and
 * back, the card's validity.
 */
public class ReqBindidentiy extends Parameter {

	private static final long serialVersionUID = 1L;

	private String name;
	private String idcard;
	/**
	 * Two image references, one per side of the card, both held as strings; nothing here ties them
	 * to idcard.
	 */
	private String id_card_posit_no;
	private String id_card_back_no;
	/**
	 * The validity stays an unparsed string, so its format is whatever the client sends.
	 */
	private String identify_valid;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getId_card_posit_no() {
		return id_card_posit_no;
	}

	public void setId_card_posit_no(String id_card_posit_no) {
		this.id_card_posit_no = id_card_posit_no;
	}

	public String getId_card_back_no() {
		return id_card_back_no;
	}

	public void setId_card_back_no(String id_card_back_no) {
		this.id_card_back_no = id_card_back_no;
	}

	public String getIdentify_valid() {
		return identify_valid;
	}

	public void setIdentify_valid(String identify_valid) {
		this.identify_valid = identify_valid;
	}
}
