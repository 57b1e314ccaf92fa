/*
 * Carries one nickname string for a profile change; the setter stores it as given, null or empty
 * included.
 */
package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * ModiNickname: nickname.
 */
public class ReqModiNickname extends Parameter {

	private static final long serialVersionUID = 1L;

	private String nickname;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
