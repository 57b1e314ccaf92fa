package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * RegAccountWechat: binds a phone (with its SMS code) to the WeChat user wechat_openid, registering
 * the phone if it is new; parent is the optional invitation code.
 */
public class ReqRegAccountWechat extends Parameter {

	private static final long serialVersionUID = 1L;

	private String partnerCode;
	private String cellphone;
	private String wechat_openid;
	private String parent;
	private String checkcode;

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

	public String getWechat_openid() {
		return wechat_openid;
	}

	public void setWechat_openid(String wechat_openid) {
		this.wechat_openid = wechat_openid;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public String getCheckcode() {
		return checkcode;
	}

	public void setCheckcode(String checkcode) {
		this.checkcode = checkcode;
	}
}
