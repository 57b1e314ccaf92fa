package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * ModiCellphone: changes the account's phone, with the SMS code sent for it.
 */
public class ReqModiCellphone extends Parameter {

	private static final long serialVersionUID = 1L;

	private String cellphone;
	private String checkcode;

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public String getCheckcode() {
		return checkcode;
	}

	public void setCheckcode(String checkcode) {
		this.checkcode = checkcode;
	}
}
