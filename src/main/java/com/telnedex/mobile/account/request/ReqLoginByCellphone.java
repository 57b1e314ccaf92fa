/*
 * Holds the phone number and password of a sign-in as plain strings; the setters store them
 * exactly as sent, with no trimming or checks.
 */
package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * LoginByCellphone: signs in with phone and password.
 */
public class ReqLoginByCellphone extends Parameter {

	private static final long serialVersionUID = 1L;

	private String cellphone;
	private String passwd;

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}
}
