/*
 * Serializable response holding a list of account Strings; the order given to the setter is kept,
 * since the list is stored and returned unchanged.
 */
package com.telnedex.mobile.account.response;

import java.io.Serializable;
import java.util.List;

/**
 * ListUpAccount: the uplines, nearest first.
 */
public class ResListUpAccount implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<String> accounts;

	public List<String> getAccounts() {
		return accounts;
	}

	public void setAccounts(List<String> accounts) {
		this.accounts = accounts;
	}
}
