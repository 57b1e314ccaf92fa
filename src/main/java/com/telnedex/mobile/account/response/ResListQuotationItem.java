/*
 * Serializable response carrying a list of MyQuotationItemInfo through getLiQuotationItemInfos and
 * setLiQuotationItemInfos; the list is stored by reference, so it is null until set and later
 * changes to it show through.
 */
package com.telnedex.mobile.account.response;

import com.telnedex.account.api.MyQuotationItemInfo;
import java.io.Serializable;
import java.util.List;

/**
 * ListQuotationItem: the quotes.
 */
public class ResListQuotationItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<MyQuotationItemInfo> liQuotationItemInfos;

	public List<MyQuotationItemInfo> getLiQuotationItemInfos() {
		return liQuotationItemInfos;
	}

	public void setLiQuotationItemInfos(List<MyQuotationItemInfo> liQuotationItemInfos) {
		this.liQuotationItemInfos = liQuotationItemInfos;
	}
}
