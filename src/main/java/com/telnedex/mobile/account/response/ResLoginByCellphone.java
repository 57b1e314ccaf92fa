/*
 * Serializable response wrapping one AccountInfo, shared by reference between setter and getter;
 * it has the same shape as ResGetUserBasicInfo.
 */
package com.telnedex.mobile.account.response;

import com.telnedex.account.api.AccountInfo;
import java.io.Serializable;

/**
 * LoginByCellphone, LoginByWechat, LoginByQq, LoginByAlipay: the signed-in account.
 */
public class ResLoginByCellphone implements Serializable {

	private static final long serialVersionUID = 1L;

	private AccountInfo accountInfo;

	public AccountInfo getAccountInfo() {
		return accountInfo;
	}

	public void setAccountInfo(AccountInfo accountInfo) {
		this.accountInfo = accountInfo;
	}
}
