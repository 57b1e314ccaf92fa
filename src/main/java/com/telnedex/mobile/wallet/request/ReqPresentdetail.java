/*
 * Adds three string filters to Parameter, with plain accessors and no checks.
 */
package com.telnedex.mobile.wallet.request;

import com.telnedex.common.gateway.Parameter;

import java.io.Serializable;

/**
 * Presentdetail: the account's gold-bean movements of a type (empty: all) between two dates.
 */
public class ReqPresentdetail extends Parameter implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Nothing here turns null into an empty string or back, so null and "" reach the handler as
	 * different values.
	 */
	private String type;
	private String startDate;
	private String endDate;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}
