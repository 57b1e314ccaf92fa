/*
 * Declares the customer-side request handlers; each takes a gateway Req, returns an untyped Object
 * and reports failure by throwing ApiException, so every caller has to cast the result itself.
 */
package com.telnedex.mobile.account;

import com.telnedex.common.ApiException;
import com.telnedex.common.gateway.Req;

/**
 * 客户管理类：客户、标签、提醒
 */
public interface CustomMgr
{
	public Object procReqGetSumCustom(Req req) throws ApiException;

	public Object procReqListCustom(Req req) throws ApiException;

	public Object procReqAddTags(Req req) throws ApiException;

	public Object procReqDelTags(Req req) throws ApiException;

	public Object procReqAddAlert(Req req) throws ApiException;

	public Object procReqDelAlert(Req req) throws ApiException;

	public Object procReqGetTags(Req req) throws ApiException;

	public Object procReqListAlert(Req req) throws ApiException;

	public Object procReqDelCustom(Req req) throws ApiException;
}
