/*
 * Carries one string, the quotation number, in a field spelled quotaion_no; the accessors store
 * and return it unchanged.
 */
package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * ListQuotationItem: the quotes of a quotation.
 */
public class ReqListQuotationItem extends Parameter {

	private static final long serialVersionUID = 1L;

	private String quotaion_no;

	public String getQuotaion_no() {
		return quotaion_no;
	}

	public void setQuotaion_no(String quotaion_no) {
		this.quotaion_no = quotaion_no;
	}
}
