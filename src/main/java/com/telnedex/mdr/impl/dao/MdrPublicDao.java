package com.telnedex.mdr.impl.dao;

import com.telnedex.mdr.model.MdrPublic;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Base of the report DAOs: writes one report row (the shared device columns plus the kind's own
 * columns) into the MDR database (spring-mdr.xml, schema mdr-schema.sql).
 */
public abstract class MdrPublicDao
{
	private static final String PUBLIC_COLUMNS =
			"osmodel, ostype, osversion, version_no, udid, ipaddress, bundle_id, account, log_date, create_datetime, ipaddr_parsed";

	@Autowired
	@Qualifier( "mdrJdbcTemplate" )
	protected JdbcTemplate jdbc;

	/**
	 * Inserts pub into table; columns/values are the kind's own columns (may be empty).
	 */
	protected void insert( String table, MdrPublic pub, String[] columns, Object... values )
	{
		StringBuilder sql = new StringBuilder("INSERT INTO ").append(table).append(" (").append(PUBLIC_COLUMNS);
		for( String column : columns )
			sql.append(", ").append(column);
		sql.append(") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?");
		for( int i = 0; i < columns.length; i++ )
			sql.append(", ?");
		sql.append(")");

		Object[] args = new Object[11 + values.length];
		args[0] = pub.getOsmodel();
		args[1] = pub.getOstype() == null ? null : pub.getOstype().name();
		args[2] = pub.getOsversion();
		args[3] = pub.getVersion_no();
		args[4] = pub.getUdid();
		args[5] = pub.getIpaddress();
		args[6] = pub.getBundle_id();
		args[7] = pub.getAccount();
		args[8] = pub.getDate();
		args[9] = pub.getCreate_datetime() == null ? new java.util.Date() : pub.getCreate_datetime();
		args[10] = pub.getIpaddr_parsed();
		System.arraycopy(values, 0, args, 11, values.length);
		jdbc.update(sql.toString(), args);
	}
}
