package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * GetSumCustom: the salesman's customer figures.
 */
public class ReqGetSumCustom extends Parameter {

	private static final long serialVersionUID = 1L;
}
