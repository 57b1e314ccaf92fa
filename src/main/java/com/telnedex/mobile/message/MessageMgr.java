/*
 * Declares the message-service handlers of the mobile gateway: device registration, sending and
 * reading messages, per-account push settings, app and message-type administration, feedback,
 * question messages and message deletion. Every handler takes one gateway Req and returns an
 * untyped response object, reporting failures as ApiException.
 */
package com.telnedex.mobile.message;

import com.telnedex.common.ApiException;
import com.telnedex.common.gateway.Req;

public interface MessageMgr {

	/**
	 * The return type is Object, so callers get no compile-time check on which response class a
	 * handler builds.
	 */
	public Object procReqRegisterDevice(Req req) throws ApiException;

	public Object procReqSendMessage(Req req) throws ApiException;

	public Object procReqListMessageSetting(Req req) throws ApiException;

	public Object procReqSetMessageSetting(Req req) throws ApiException;

	public Object procReqReadMessage(Req req) throws ApiException;

	public Object procReqGetUnreadMessage(Req req) throws ApiException;

	public Object procReqListMessage(Req req) throws ApiException;

	public Object procReqUpdateApp(Req req) throws ApiException;

	public Object procReqListApps(Req req) throws ApiException;

	public Object procReqDeleteApp(Req req) throws ApiException;

	public Object procReqListMessageType(Req req) throws ApiException;

	public Object procReqUpdateMessageType(Req req) throws ApiException;

	public Object procReqDeleteMessageType(Req req) throws ApiException;

	public Object procReqPostOption(Req req) throws ApiException;

	public Object procReqListFeedback(Req req) throws ApiException;

	public Object procReqAddFeedback(Req req) throws ApiException;

	public Object procReqListQuesMessage(Req req) throws ApiException;

	public Object procReqDelMessages(Req req) throws ApiException;

}
