package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * Answer of the GetOrderItem command, filled from the insurer platform's resultInfo.
 */
public class ResGetOrderItem implements Serializable{

	private static final long serialVersionUID = 1L;

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
