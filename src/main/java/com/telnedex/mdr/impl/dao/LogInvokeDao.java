/*
 * Writes one log_invoke row that has only the shared device columns.
 */
package com.telnedex.mdr.impl.dao;

import com.telnedex.mdr.model.LogInvoke;

import org.springframework.stereotype.Repository;

/**
 * Stores ReportInvoke rows (table log_invoke).
 */
@Repository
public class LogInvokeDao extends MdrPublicDao
{
	public void createObject( LogInvoke o )
	{
		// No extra columns, so the insert has exactly the 11 shared placeholders.
		insert("log_invoke", o, new String[0]);
	}
}
