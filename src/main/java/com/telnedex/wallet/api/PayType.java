package com.telnedex.wallet.api;

/**
 * Where a withdrawal is paid: to a bank card or to a WeChat wallet (spelled as the app sends it).
 */
public enum PayType {
	bank, wechart
}
