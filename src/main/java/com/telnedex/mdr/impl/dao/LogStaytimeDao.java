/*
 * Writes one log_staytime row: the shared device columns plus page name, page type and runtime.
 */
package com.telnedex.mdr.impl.dao;

import com.telnedex.mdr.model.LogStaytime;

import org.springframework.stereotype.Repository;

/**
 * Stores ReportStaytime rows (table log_staytime).
 */
@Repository
public class LogStaytimeDao extends MdrPublicDao
{
	public void createObject( LogStaytime o )
	{
		// The page_type column is filled from getType, not from a page-type getter.
		insert("log_staytime", o, new String[] { "page_name", "page_type", "runtime" }, o.getPage_name(), o.getType(), o.getRuntime());
	}
}
