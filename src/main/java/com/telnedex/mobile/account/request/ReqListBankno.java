package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * ListBankno: the account's bank cards.
 */
public class ReqListBankno extends Parameter {

	private static final long serialVersionUID = 1L;
}
