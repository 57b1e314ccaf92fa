/*
 * Wraps a single WalletInfo with plain accessors. The setter keeps the given object reference, and
 * the field is null until set.
 */
package com.telnedex.mobile.wallet.response;

import com.telnedex.wallet.api.WalletInfo;

import java.io.Serializable;

/**
 * GetWallet answer.
 */
public class ResGetWallet implements Serializable {

	private static final long serialVersionUID = 1L;

	private WalletInfo walletInfo;

	public WalletInfo getWalletInfo() {
		return walletInfo;
	}

	public void setWalletInfo(WalletInfo walletInfo) {
		this.walletInfo = walletInfo;
	}
}
