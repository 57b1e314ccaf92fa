package com.telnedex.mobile.account.request;

import com.telnedex.account.api.AccountInfo;
import com.telnedex.common.gateway.Parameter;

/**
 * ModifyAccountBasickInfo: profile fields to change (those set), e.g. remarks asking for a change.
 */
public class ReqModifyAccountBasickInfo extends Parameter {

	private static final long serialVersionUID = 1L;

	private AccountInfo accountInfo;

	public AccountInfo getAccountInfo() {
		return accountInfo;
	}

	public void setAccountInfo(AccountInfo accountInfo) {
		this.accountInfo = accountInfo;
	}
}
