package com.telnedex.mobile.account.response;

import java.io.Serializable;

/**
 * BindBankNo, UnbindBankNo, SetDefaultBankNo: done (an error otherwise).
 */
public class ResBindBankNo implements Serializable {

	private static final long serialVersionUID = 1L;
}
