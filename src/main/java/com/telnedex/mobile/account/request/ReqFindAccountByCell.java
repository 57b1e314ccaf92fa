/*
 * Wraps a single phone-number string for an account lookup; it is stored as given, without
 * normalisation or format checks.
 */
package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * FindAccountByCell: the accounts of a phone.
 */
public class ReqFindAccountByCell extends Parameter {

	private static final long serialVersionUID = 1L;

	private String cellphone;

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}
}
