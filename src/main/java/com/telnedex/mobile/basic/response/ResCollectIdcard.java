package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * Answer of the CollectIdcard command, filled from the insurer platform's resultInfo.
 */
public class ResCollectIdcard implements Serializable{

	private static final long serialVersionUID = 1L;

	private Boolean result;

	public Boolean getResult() {
		return result;
	}

	public void setResult(Boolean result) {
		this.result = result;
	}

}
