package com.telnedex.account.api;

import java.io.Serializable;

/**
 * A channel's main account of a user: the user and the openId the channel knows it by.
 */
public class AccountMainInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String account;
	private String openId;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}
}
