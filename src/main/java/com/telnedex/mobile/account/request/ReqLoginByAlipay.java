package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * LoginByAlipay: signs in the user bound to this Alipay number.
 */
public class ReqLoginByAlipay extends Parameter {

	private static final long serialVersionUID = 1L;

	private String alipay_no;

	public String getAlipay_no() {
		return alipay_no;
	}

	public void setAlipay_no(String alipay_no) {
		this.alipay_no = alipay_no;
	}
}
