/*
 * Plain serializable answer with two string fields. Each has a getter and setter and no checks, so
 * either field is null until set.
 */
package com.telnedex.mobile.payment.response;

import java.io.Serializable;

/**
 * Answer of /payment/lineland: errCode 0000 landed, 1111 already landed, 9999 not payable.
 */
public class ResLineLand implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The code is a String, so "0000" and "0" are different values; callers compare the text, not
	 * a number.
	 */
	private String errCode;
	private String errMsg;

	public String getErrCode() {
		return errCode;
	}

	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
}
