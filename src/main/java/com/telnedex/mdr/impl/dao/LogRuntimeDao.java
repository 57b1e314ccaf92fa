/*
 * Writes one log_runtime row: the shared device columns plus the measured runtime.
 */
package com.telnedex.mdr.impl.dao;

import com.telnedex.mdr.model.LogRuntime;

import org.springframework.stereotype.Repository;

/**
 * Stores ReportRuntime rows (table log_runtime).
 */
@Repository
public class LogRuntimeDao extends MdrPublicDao
{
	public void createObject( LogRuntime o )
	{
		// Only runtime is appended, so the insert has 12 placeholders.
		insert("log_runtime", o, new String[] { "runtime" }, o.getRuntime());
	}
}
