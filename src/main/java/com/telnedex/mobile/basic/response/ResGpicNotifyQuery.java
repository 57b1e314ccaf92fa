package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * Answer of the GpicNotifyQuery command, filled from the insurer platform's resultInfo.
 */
public class ResGpicNotifyQuery implements Serializable{

	private static final long serialVersionUID = 1L;

	private String content;
	private String cSSContent;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getcSSContent() {
		return cSSContent;
	}

	public void setcSSContent(String cSSContent) {
		this.cSSContent = cSSContent;
	}

}
