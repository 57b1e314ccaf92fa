/*
 * Holds the old and the new password as two plain strings; comparing them or checking oldPwd is
 * left to whatever handles the request.
 */
package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * ModifyIDCardPwd: changes the password, with the old one.
 */
public class ReqModifyIDCardPwd extends Parameter {

	private static final long serialVersionUID = 1L;

	private String oldPwd;
	private String pwd;

	public String getOldPwd() {
		return oldPwd;
	}

	public void setOldPwd(String oldPwd) {
		this.oldPwd = oldPwd;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
