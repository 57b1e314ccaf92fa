package com.telnedex.mobile.account.response;

import com.telnedex.account.api.AccountInfo;
import java.io.Serializable;

/**
 * RegAccountWechat: the account the phone and WeChat user are bound to.
 */
public class ResRegAccountWechat implements Serializable {

	private static final long serialVersionUID = 1L;

	private AccountInfo accountInfo;

	public AccountInfo getAccountInfo() {
		return accountInfo;
	}

	public void setAccountInfo(AccountInfo accountInfo) {
		this.accountInfo = accountInfo;
	}
}
