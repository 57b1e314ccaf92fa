/*
 * Adds no fields, so the request carries only what Parameter holds.
 */
package com.telnedex.mobile.wallet.request;

import com.telnedex.common.gateway.Parameter;

import java.io.Serializable;

/**
 * GetCredit: the account's points.
 */
public class ReqGetCredit extends Parameter implements Serializable {

	private static final long serialVersionUID = 1L;

}
