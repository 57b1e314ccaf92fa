/*
 * Writes one LogRecordInfo as a log_record row through the mdrJdbcTemplate bean. It has its own
 * SQL rather than the shared-columns insert, because a record has no device fields.
 */
package com.telnedex.mdr.impl.dao;

import com.telnedex.mdr.api.model.LogRecordInfo;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

/**
 * Stores the gateway's call-log records (table log_record).
 */
@Repository
public class LogRecordDao
{
	/**
	 * This is the same qualified JdbcTemplate bean the report DAOs use, so call-log records go to
	 * the same database.
	 */
	@Autowired
	@Qualifier( "mdrJdbcTemplate" )
	private JdbcTemplate jdbc;

	public void createObject( LogRecordInfo o )
	{
		// Nineteen placeholders take the eighteen getters in column order plus the server's
		// current time as create_datetime. Null fields are bound as NULL.
		jdbc.update("INSERT INTO log_record (log_no, log_type, account_no, partner, area, order_no, quotation_no,"
				+ " lic_no, frame_no, engier_no, id_card, owner_name, mode_name, mode_code, req_log_name, res_log_name,"
				+ " req_log_content, res_log_content, create_datetime)"
				+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
				o.getLogNo(), o.getLogType(), o.getAccountNo(), o.getPartner(), o.getArea(), o.getOrderNo(),
				o.getQuotationNo(), o.getLicNo(), o.getFrameNo(), o.getEngierNo(), o.getIdCard(), o.getOwnerName(),
				o.getModeName(), o.getModeCode(), o.getReqLogName(), o.getResLogName(), o.getReqLogContent(),
				o.getResLogContent(), new Date());
	}
}
