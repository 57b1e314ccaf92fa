package com.telnedex.mobile.wallet.request;

import com.telnedex.common.gateway.Parameter;

import java.io.Serializable;

/**
 * DeposisMemberStaInfos: what each team member brought the account, one page.
 */
public class ReqDeposisMemberSta extends Parameter implements Serializable {

	private static final long serialVersionUID = 1L;

}
