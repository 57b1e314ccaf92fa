/*
 * Writes one log_startup row that has only the shared device columns.
 */
package com.telnedex.mdr.impl.dao;

import com.telnedex.mdr.model.LogStartup;

import org.springframework.stereotype.Repository;

/**
 * Stores ReportStartup rows (table log_startup).
 */
@Repository
public class LogStartupDao extends MdrPublicDao
{
	public void createObject( LogStartup o )
	{
		// No extra columns, so the insert has exactly the 11 shared placeholders.
		insert("log_startup", o, new String[0]);
	}
}
