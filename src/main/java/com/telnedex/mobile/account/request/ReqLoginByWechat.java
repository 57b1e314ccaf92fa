/*
 * Carries a WeChat sign-in: the openid string plus profile data, namely a nickname, a Gender value
 * and a head image string, each stored as given.
 */
package com.telnedex.mobile.account.request;

import com.telnedex.account.api.Gender;
import com.telnedex.common.gateway.Parameter;

/**
 * LoginByWechat: signs in a WeChat user (the account is made on the first sign-in).
 */
public class ReqLoginByWechat extends Parameter {

	private static final long serialVersionUID = 1L;

	private String wechat_openid;
	private String nickname;
	/**
	 * Uses the account API's Gender type, the same one ReqModiGender uses, so both requests share
	 * its values; it is null when unset.
	 */
	private Gender gender;
	private String headImage;

	public String getWechat_openid() {
		return wechat_openid;
	}

	public void setWechat_openid(String wechat_openid) {
		this.wechat_openid = wechat_openid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public Gender getGender() {
		return gender;
	}

	public void setGender(Gender gender) {
		this.gender = gender;
	}

	public String getHeadImage() {
		return headImage;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}
}
