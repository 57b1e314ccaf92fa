/*
 * Carries WeChat's token answer, parsed from JSON in WXEntryActivity, which reads only the access
 * token, openid, errcode and errmsg; the other fields have no getters.
 */
package com.nortalor.insbuy.model;

import java.io.Serializable;

/**
 * 微信授权结果：用授权码向微信换取的 access_token 应答（sns/oauth2/access_token），出错时带 errcode/errmsg。
 */
public class OAuthWeChatResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String access_token;
	private int expires_in;
	private String refresh_token;
	private String openid;
	private String scope;
	private String unionid;
	/**
	 * Stays 0 when the JSON has no errcode, and WXEntryActivity treats 0 as success.
	 */
	private int errcode;
	private String errmsg;

	public String getAccess_token() {
		return access_token;
	}

	public String getOpenid() {
		return openid;
	}

	public int getErrcode() {
		return errcode;
	}

	public String getErrmsg() {
		return errmsg;
	}
}
