/*
 * Carries one Gender value from the account API; as an object field it may be null when unset.
 */
package com.telnedex.mobile.account.request;

import com.telnedex.account.api.Gender;
import com.telnedex.common.gateway.Parameter;

/**
 * ModiGender: sex.
 */
public class ReqModiGender extends Parameter {

	private static final long serialVersionUID = 1L;

	private Gender gender;

	public Gender getGender() {
		return gender;
	}

	public void setGender(Gender gender) {
		this.gender = gender;
	}
}
