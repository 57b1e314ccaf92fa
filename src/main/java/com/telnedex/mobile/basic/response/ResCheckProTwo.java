package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * Answer of the CheckProTwo command, filled from the insurer platform's resultInfo.
 */
public class ResCheckProTwo implements Serializable{

	private static final long serialVersionUID = 1L;

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
