package com.telnedex.mobile.wallet.request;

import com.telnedex.common.gateway.Parameter;

import java.io.Serializable;

/**
 * GetWallet: the wallet of the signed-in account.
 */
public class ReqGetWallet extends Parameter implements Serializable {

	private static final long serialVersionUID = 1L;

}
