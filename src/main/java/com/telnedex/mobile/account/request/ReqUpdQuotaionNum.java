/*
 * Pairs a quotation number with a count as a request parameter; both are stored and returned
 * unchanged.
 */
package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * UpdQuotaionNum: how many insurers quoted a quotation.
 */
public class ReqUpdQuotaionNum extends Parameter {

	private static final long serialVersionUID = 1L;

	private String quotation_no;
	/**
	 * Integer rather than int, so null means not set, and unboxing it throws NullPointerException.
	 */
	private Integer parter_num;

	public String getQuotation_no() {
		return quotation_no;
	}

	public void setQuotation_no(String quotation_no) {
		this.quotation_no = quotation_no;
	}

	public Integer getParter_num() {
		return parter_num;
	}

	public void setParter_num(Integer parter_num) {
		this.parter_num = parter_num;
	}
}
