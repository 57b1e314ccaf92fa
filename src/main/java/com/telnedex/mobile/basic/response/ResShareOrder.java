package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * Answer of the ShareOrder command, filled from the insurer platform's resultInfo.
 */
public class ResShareOrder implements Serializable{

	private static final long serialVersionUID = 1L;

	private String orderUrl;

	public String getOrderUrl() {
		return orderUrl;
	}

	public void setOrderUrl(String orderUrl) {
		this.orderUrl = orderUrl;
	}

}
