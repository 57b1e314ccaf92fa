package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * LoginByQq: signs in the user bound to this QQ id.
 */
public class ReqLoginByQq extends Parameter {

	private static final long serialVersionUID = 1L;

	private String qq_openid;

	public String getQq_openid() {
		return qq_openid;
	}

	public void setQq_openid(String qq_openid) {
		this.qq_openid = qq_openid;
	}
}
