/*
 * Serializable response holding a list of MyQuotationItemInfo, the same element type
 * ResListQuotationItem carries under another field name; the list is stored and returned by
 * reference.
 */
package com.telnedex.mobile.account.response;

import com.telnedex.account.api.MyQuotationItemInfo;
import java.io.Serializable;
import java.util.List;

/**
 * ListLatestQuotationItem: the quotes.
 */
public class ResListLatestQuotationItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<MyQuotationItemInfo> listItemInfos;

	public List<MyQuotationItemInfo> getListItemInfos() {
		return listItemInfos;
	}

	public void setListItemInfos(List<MyQuotationItemInfo> listItemInfos) {
		this.listItemInfos = listItemInfos;
	}
}
