package com.telnedex.mdr.gateway.request;

import com.telnedex.common.gateway.Parameter;
import java.util.Date;

/**
 * Payload of the reports that carry only the command (ReportInvoke, ReportKeepAlive) and the
 * time the client made the report.
 */
public class ReqMdr extends Parameter
{
	private static final long serialVersionUID = 1L;

	private Date datetime;

	public Date getDatetime()
	{
		return datetime;
	}

	public void setDatetime(Date datetime)
	{
		this.datetime = datetime;
	}
}
