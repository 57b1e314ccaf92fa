/*
 * Serializable response carrying a list of AccountInfo; the same list object passed to the setter
 * is returned, and an unset field yields null rather than an empty list.
 */
package com.telnedex.mobile.account.response;

import com.telnedex.account.api.AccountInfo;
import java.io.Serializable;
import java.util.List;

/**
 * FindAccountByCell, ListAccount: the accounts.
 */
public class ResListAccount implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<AccountInfo> accountInfos;

	public List<AccountInfo> getAccountInfos() {
		return accountInfos;
	}

	public void setAccountInfos(List<AccountInfo> accountInfos) {
		this.accountInfos = accountInfos;
	}
}
