package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * Answer of the GetVatFlag command, filled from the insurer platform's resultInfo.
 */
public class ResGetVatFlag implements Serializable{

	private static final long serialVersionUID = 1L;

	private String permiumTaxFlag;

	public String getPermiumTaxFlag() {
		return permiumTaxFlag;
	}

	public void setPermiumTaxFlag(String permiumTaxFlag) {
		this.permiumTaxFlag = permiumTaxFlag;
	}

}
