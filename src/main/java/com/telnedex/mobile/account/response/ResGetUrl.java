/*
 * Serializable response with one String address, stored and returned as is; the class does not
 * check its form.
 */
package com.telnedex.mobile.account.response;

import java.io.Serializable;

/**
 * GetShareUrl, GetInstallUrl, GetCardShareUrl, GetHeadImageUrl: the address.
 */
public class ResGetUrl implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
