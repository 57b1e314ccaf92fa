/*
 * Adds no fields of its own and carries only what Parameter itself holds.
 */
package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * GetUserBasicInfo: the account's profile.
 */
public class ReqGetUserBasicInfo extends Parameter {

	private static final long serialVersionUID = 1L;
}
