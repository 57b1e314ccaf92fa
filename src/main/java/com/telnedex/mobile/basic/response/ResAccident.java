package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * Answer of the Accident command, filled from the insurer platform's resultInfo.
 */
public class ResAccident implements Serializable{

	private static final long serialVersionUID = 1L;

	private String producturl;

	public String getProducturl() {
		return producturl;
	}

	public void setProducturl(String producturl) {
		this.producturl = producturl;
	}

}
