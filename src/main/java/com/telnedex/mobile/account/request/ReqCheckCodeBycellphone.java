package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * CheckCode, CheckCodeByCellphone, CheckCodeWechat: sends an SMS code to the phone (for
 * CheckCodeWechat: the phone to bind to the WeChat user wechat_openid).
 */
public class ReqCheckCodeBycellphone extends Parameter {

	private static final long serialVersionUID = 1L;

	private String cellphone;
	private String wechat_openid;

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public String getWechat_openid() {
		return wechat_openid;
	}

	public void setWechat_openid(String wechat_openid) {
		this.wechat_openid = wechat_openid;
	}
}
