/*
 * Serializable response wrapping a list of BankTypeInfo; the setter keeps the caller's list and
 * the getter returns that same list, so later changes to it show through both.
 */
package com.telnedex.mobile.account.response;

import com.telnedex.account.api.BankTypeInfo;
import java.io.Serializable;
import java.util.List;

/**
 * FindByBankName: the banks found.
 */
public class ResFindByBankName implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<BankTypeInfo> listBankTypeInfos;

	public List<BankTypeInfo> getListBankTypeInfos() {
		return listBankTypeInfos;
	}

	public void setListBankTypeInfos(List<BankTypeInfo> listBankTypeInfos) {
		this.listBankTypeInfos = listBankTypeInfos;
	}
}
