/*
 * Wraps the birthday as one unparsed string, so its date format is not checked here; the setter
 * stores it unchanged.
 */
package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * ModiBirday: birthday ("yyyy-MM-dd 00:00:00").
 */
public class ReqModiBirday extends Parameter {

	private static final long serialVersionUID = 1L;

	private String birthday;

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
}
