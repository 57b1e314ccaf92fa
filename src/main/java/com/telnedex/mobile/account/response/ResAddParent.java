package com.telnedex.mobile.account.response;

import java.io.Serializable;

/**
 * AddParent: whether the account joined the team.
 */
public class ResAddParent implements Serializable {

	private static final long serialVersionUID = 1L;

	private Boolean result;

	public Boolean getResult() {
		return result;
	}

	public void setResult(Boolean result) {
		this.result = result;
	}
}
