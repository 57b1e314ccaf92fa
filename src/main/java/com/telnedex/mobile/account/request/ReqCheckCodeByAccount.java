package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * CheckCodeByAccount: sends an SMS code to the account's own phone.
 */
public class ReqCheckCodeByAccount extends Parameter {

	private static final long serialVersionUID = 1L;
}
