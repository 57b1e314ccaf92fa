package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * BindQq, UnbindQq: (un)binds a QQ id to the account.
 */
public class ReqBindQq extends Parameter {

	private static final long serialVersionUID = 1L;

	private String qq_openid;

	public String getQq_openid() {
		return qq_openid;
	}

	public void setQq_openid(String qq_openid) {
		this.qq_openid = qq_openid;
	}
}
