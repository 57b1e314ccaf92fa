package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * GetHeadImageUrl: the address of the account's avatar.
 */
public class ReqGetHeadImageUrl extends Parameter {

	private static final long serialVersionUID = 1L;
}
