package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * BindWechat, UnbindWechat: (un)binds a WeChat user to the account.
 */
public class ReqBindWechat extends Parameter {

	private static final long serialVersionUID = 1L;

	private String wechat_openid;

	public String getWechat_openid() {
		return wechat_openid;
	}

	public void setWechat_openid(String wechat_openid) {
		this.wechat_openid = wechat_openid;
	}
}
