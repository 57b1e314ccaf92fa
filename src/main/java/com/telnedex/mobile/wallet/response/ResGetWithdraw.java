/*
 * Wraps one WithdrawInfo with plain accessors. The setter keeps the reference it is given, and the
 * field is null until set.
 */
package com.telnedex.mobile.wallet.response;

import com.telnedex.wallet.api.WithdrawInfo;

import java.io.Serializable;

/**
 * GetWithdraw answer.
 */
public class ResGetWithdraw implements Serializable {

	private static final long serialVersionUID = 1L;

	private WithdrawInfo withdrawInfo;

	public WithdrawInfo getWithdrawInfo() {
		return withdrawInfo;
	}

	public void setWithdrawInfo(WithdrawInfo withdrawInfo) {
		this.withdrawInfo = withdrawInfo;
	}
}
