/*
 * Carries the signature text in a field named sing, with getSing and setSing as its only
 * accessors.
 */
package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * ModiSign: the personal signature (sing).
 */
public class ReqModiSign extends Parameter {

	private static final long serialVersionUID = 1L;

	private String sing;

	public String getSing() {
		return sing;
	}

	public void setSing(String sing) {
		this.sing = sing;
	}
}
