/*
 * Serializable response with a list of BankInfo; its accessors are named getbInfos and setbInfos,
 * and the list is kept and returned by reference.
 */
package com.telnedex.mobile.account.response;

import com.telnedex.account.api.BankInfo;
import java.io.Serializable;
import java.util.List;

/**
 * ListBankno, MyBank: the bank cards.
 */
public class ResListBankno implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<BankInfo> bInfos;

	public List<BankInfo> getbInfos() {
		return bInfos;
	}

	public void setbInfos(List<BankInfo> bInfos) {
		this.bInfos = bInfos;
	}
}
