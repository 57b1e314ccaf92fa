/*
 * Writes one log_keep_alive row that has only the shared device columns.
 */
package com.telnedex.mdr.impl.dao;

import com.telnedex.mdr.model.LogKeepAlive;

import org.springframework.stereotype.Repository;

/**
 * Stores ReportKeepAlive rows (table log_keep_alive).
 */
@Repository
public class LogKeepAliveDao extends MdrPublicDao
{
	public void createObject( LogKeepAlive o )
	{
		// No extra columns, so the insert has exactly the 11 shared placeholders.
		insert("log_keep_alive", o, new String[0]);
	}
}
