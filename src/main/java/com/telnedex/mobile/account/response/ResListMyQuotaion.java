/*
 * Serializable response with a list of MyQuotationInfo; the setter stores the given list itself
 * and the getter returns it, so an unset field reads as null.
 */
package com.telnedex.mobile.account.response;

import com.telnedex.account.api.MyQuotationInfo;
import java.io.Serializable;
import java.util.List;

/**
 * ListMyQuotaion: the quotations.
 */
public class ResListMyQuotaion implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<MyQuotationInfo> quotationInfos;

	public List<MyQuotationInfo> getQuotationInfos() {
		return quotationInfos;
	}

	public void setQuotationInfos(List<MyQuotationInfo> quotationInfos) {
		this.quotationInfos = quotationInfos;
	}
}
