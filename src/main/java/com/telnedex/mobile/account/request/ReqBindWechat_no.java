package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * BindWechatno: the WeChat number shown on the business card.
 */
public class ReqBindWechat_no extends Parameter {

	private static final long serialVersionUID = 1L;

	private String bindWechat_no;

	public String getBindWechat_no() {
		return bindWechat_no;
	}

	public void setBindWechat_no(String bindWechat_no) {
		this.bindWechat_no = bindWechat_no;
	}
}
