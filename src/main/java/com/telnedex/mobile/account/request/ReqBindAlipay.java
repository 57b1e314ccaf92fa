package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * BindAlipay, UnbindAlipay: (un)binds an Alipay number to the account.
 */
public class ReqBindAlipay extends Parameter {

	private static final long serialVersionUID = 1L;

	private String alipay_no;

	public String getAlipay_no() {
		return alipay_no;
	}

	public void setAlipay_no(String alipay_no) {
		this.alipay_no = alipay_no;
	}
}
