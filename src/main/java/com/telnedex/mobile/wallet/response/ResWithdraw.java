/*
 * Holds one string, withdrawNo, with plain accessors. The same value is what ReqGetWithdraw takes
 * to fetch that withdrawal.
 */
package com.telnedex.mobile.wallet.response;

import java.io.Serializable;

/**
 * Withdraw answer: the number of the withdrawal.
 */
public class ResWithdraw implements Serializable {

	private static final long serialVersionUID = 1L;

	private String withdrawNo;

	public String getWithdrawNo() {
		return withdrawNo;
	}

	public void setWithdrawNo(String withdrawNo) {
		this.withdrawNo = withdrawNo;
	}
}
