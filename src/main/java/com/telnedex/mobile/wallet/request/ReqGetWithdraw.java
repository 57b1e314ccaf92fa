/*
 * Adds one string, withdrawNo, to Parameter's fields. The getter returns it exactly as set, or
 * null if it was never set.
 */
package com.telnedex.mobile.wallet.request;

import com.telnedex.common.gateway.Parameter;

import java.io.Serializable;

/**
 * GetWithdraw: one withdrawal by its number.
 */
public class ReqGetWithdraw extends Parameter implements Serializable {

	private static final long serialVersionUID = 1L;

	private String withdrawNo;

	public String getWithdrawNo() {
		return withdrawNo;
	}

	public void setWithdrawNo(String withdrawNo) {
		this.withdrawNo = withdrawNo;
	}
}
