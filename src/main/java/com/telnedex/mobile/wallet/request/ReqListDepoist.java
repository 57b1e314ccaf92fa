/*
 * Adds four string filters to Parameter, each with a plain getter and setter. No parsing or
 * validation happens here.
 */
package com.telnedex.mobile.wallet.request;

import com.telnedex.common.gateway.Parameter;

import java.io.Serializable;

/**
 * ListDepoist: the account's deposits of a kind (type) and insurer (partnerCode) between two
 * dates (yyyy-MM-dd).
 */
public class ReqListDepoist extends Parameter implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * type and partnerCode are free strings, not enums, so this class accepts any value.
	 */
	private String type;
	/**
	 * Dates stay strings. Nothing here parses them or checks that startDate comes before endDate,
	 * so a reversed range passes through unchanged.
	 */
	private String startDate;
	private String endDate;
	private String partnerCode;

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

	public String getPartnerCode() {
		return partnerCode;
	}

	public void setPartnerCode(String partnerCode) {
		this.partnerCode = partnerCode;
	}
}
