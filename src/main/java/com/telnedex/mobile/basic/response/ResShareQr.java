package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * Answer of the ShareQr command, filled from the insurer platform's resultInfo.
 */
public class ResShareQr implements Serializable{

	private static final long serialVersionUID = 1L;

	private String shareUrl;

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

}
