/*
 * Carries one free-text career string; the setter stores it unchanged, with no length limit or
 * empty check at this level.
 */
package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * ModiCareer: the career shown in the profile.
 */
public class ReqModiCareer extends Parameter {

	private static final long serialVersionUID = 1L;

	private String career;

	public String getCareer() {
		return career;
	}

	public void setCareer(String career) {
		this.career = career;
	}
}
