/*
 * Declares the vehicle and quotation request handlers in the same shape as the customer ones: a
 * gateway Req in, an untyped Object out, and ApiException on failure.
 */
package com.telnedex.mobile.account;

import com.telnedex.common.ApiException;
import com.telnedex.common.gateway.Req;

/**
 * 我的车辆与报价单管理类
 */
public interface QuotationMgr
{
	public Object procReqListMyVehicle(Req req) throws ApiException;

	public Object procReqListLatestQuotationItem(Req req) throws ApiException;

	public Object procReqListMyQuotaion(Req req) throws ApiException;

	public Object procReqSaveVehicle(Req req) throws ApiException;

	public Object procReqUpdQuotaionNum(Req req) throws ApiException;

	public Object procReqSaveQuotaionItem(Req req) throws ApiException;

	public Object procReqDelVehicle(Req req) throws ApiException;

	public Object procReqListQuotationItem(Req req) throws ApiException;
}
