package com.telnedex.mobile.wallet.request;

import com.telnedex.common.gateway.Parameter;

import java.io.Serializable;

/**
 * ListTickets: the account's coupons, valid, used and expired, one page of each (index, size).
 */
public class ReqListTickets extends Parameter implements Serializable {

	private static final long serialVersionUID = 1L;

}
