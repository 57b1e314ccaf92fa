package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * AddParent: joins the team of the user with this phone.
 */
public class ReqAddParent extends Parameter {

	private static final long serialVersionUID = 1L;

	private String cellphoneParent;

	public String getCellphoneParent() {
		return cellphoneParent;
	}

	public void setCellphoneParent(String cellphoneParent) {
		this.cellphoneParent = cellphoneParent;
	}
}
