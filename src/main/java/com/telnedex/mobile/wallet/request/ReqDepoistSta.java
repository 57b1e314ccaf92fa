package com.telnedex.mobile.wallet.request;

import com.telnedex.common.gateway.Parameter;

import java.io.Serializable;

/**
 * DepoistStaInfos: the account's shared earnings per level.
 */
public class ReqDepoistSta extends Parameter implements Serializable {

	private static final long serialVersionUID = 1L;

}
