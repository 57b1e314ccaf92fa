package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * Answer of the GetNotice command, filled from the insurer platform's resultInfo.
 */
public class ResGetNotice implements Serializable{

	private static final long serialVersionUID = 1L;

	private String content;
	private String isShow;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIsShow() {
		return isShow;
	}

	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}

}
