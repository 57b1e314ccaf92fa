package com.telnedex.wallet.api;

import java.io.Serializable;

/**
 * Sums of deposits and withdrawals of one account over a period, in yuan.
 */
public class WalletSumInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String account;
	private Double depoist;
	private Double withdraw;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public Double getDepoist() {
		return depoist;
	}

	public void setDepoist(Double depoist) {
		this.depoist = depoist;
	}

	public Double getWithdraw() {
		return withdraw;
	}

	public void setWithdraw(Double withdraw) {
		this.withdraw = withdraw;
	}
}
