/*
 * Writes one log_api_monitor row: the shared device columns plus this call's own seven columns.
 */
package com.telnedex.mdr.impl.dao;

import com.telnedex.mdr.model.LogApiMonitor;

import org.springframework.stereotype.Repository;

/**
 * Stores API monitor rows (table log_api_monitor).
 */
@Repository
public class LogApiMonitorDao extends MdrPublicDao
{
	public void createObject( LogApiMonitor o )
	{
		// The column names and the values line up by position, so a column added or moved here
		// must be matched in the value list.
		insert("log_api_monitor", o, new String[] { "api_name", "result", "t1", "t2", "t3", "process", "rsize" }, o.getApi_name(), o.getResult(), o.getT1(), o.getT2(), o.getT3(), o.getProcess(), o.getRsize());
	}
}
