package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * RegAccount: registers a phone with its SMS code and a password; parent is the optional
 * invitation code (the inviter's phone or account). ModifyPw sends it too: a new password for the
 * phone, with its SMS code.
 */
public class ReqRegAccount extends Parameter {

	private static final long serialVersionUID = 1L;

	private String partnerCode;
	private String cellphone;
	private String checkcode;
	private String parent;
	private String nickName;
	private String password;

	public String getPartnerCode() {
		return partnerCode;
	}

	public void setPartnerCode(String partnerCode) {
		this.partnerCode = partnerCode;
	}

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public String getCheckcode() {
		return checkcode;
	}

	public void setCheckcode(String checkcode) {
		this.checkcode = checkcode;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
