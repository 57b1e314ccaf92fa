package com.telnedex.mdr.api;

import com.telnedex.common.gateway.Req;
import com.telnedex.common.gateway.Res;
import com.telnedex.mdr.api.model.LogRecordInfo;

/**
 * The usage-report (MDR) service: stores the app's reports with the device fields of the request
 * and the caller's address, and the gateway's call-log records.
 */
public interface MdrApi
{
	public void procRuntime( Req req, Integer runtime, String ipaddr ) throws Exception;

	public void procStartup( Req req, String ipaddr ) throws Exception;

	public void procStaytime( Req req, String pagename, String type, Integer runtime, String ipaddr ) throws Exception;

	public void procKeepalive( Req req, String ipaddr ) throws Exception;

	public void procInvoke( Req req, String ipaddr ) throws Exception;

	public void procReqApi( Req req, Res res, String ipaddr );

	/**
	 * Stores one call-log record of the gateway.
	 */
	public void saveLogRecordInfo( LogRecordInfo logRecordInfo );
}
