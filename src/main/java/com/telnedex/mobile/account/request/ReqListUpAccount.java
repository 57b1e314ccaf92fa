package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * ListUpAccount: the account's uplines, nearest first, up to level steps.
 */
public class ReqListUpAccount extends Parameter {

	private static final long serialVersionUID = 1L;

	private Integer level;

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}
}
