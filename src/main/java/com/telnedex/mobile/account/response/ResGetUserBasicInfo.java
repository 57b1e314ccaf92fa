/*
 * Serializable response wrapping one AccountInfo; the getter returns the stored reference
 * directly, so it is null whenever the setter was never called.
 */
package com.telnedex.mobile.account.response;

import com.telnedex.account.api.AccountInfo;
import java.io.Serializable;

/**
 * GetUserBasicInfo: the profile.
 */
public class ResGetUserBasicInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private AccountInfo accountInfo;

	public AccountInfo getAccountInfo() {
		return accountInfo;
	}

	public void setAccountInfo(AccountInfo accountInfo) {
		this.accountInfo = accountInfo;
	}
}
