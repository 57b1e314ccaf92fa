/*
 * Serializable response with an account String, a flag and a content String, stored and returned
 * unchanged.
 */
package com.telnedex.mobile.account.response;

import java.io.Serializable;

/**
 * RegAccount: the new account, and whether the app shows the registration notice content.
 */
public class ResRegAccount implements Serializable {

	private static final long serialVersionUID = 1L;

	private String account;
	/**
	 * A primitive boolean, so it defaults to false and can never be null; its getter is named
	 * getIsShow.
	 */
	private boolean isShow;
	private String content;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public boolean getIsShow() {
		return isShow;
	}

	public void setIsShow(boolean isShow) {
		this.isShow = isShow;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
