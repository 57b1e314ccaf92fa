/*
 * Writes one log_event row that has only the shared device columns.
 */
package com.telnedex.mdr.impl.dao;

import com.telnedex.mdr.model.LogEvent;

import org.springframework.stereotype.Repository;

/**
 * Stores event rows (table log_event).
 */
@Repository
public class LogEventDao extends MdrPublicDao
{
	public void createObject( LogEvent o )
	{
		// The empty column array means only the 11 shared columns are inserted.
		insert("log_event", o, new String[0]);
	}
}
