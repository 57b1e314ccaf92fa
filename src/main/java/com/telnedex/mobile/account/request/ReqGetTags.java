package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * GetTags: the tags a customer can get.
 */
public class ReqGetTags extends Parameter {

	private static final long serialVersionUID = 1L;
}
