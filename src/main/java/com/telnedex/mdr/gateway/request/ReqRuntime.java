package com.telnedex.mdr.gateway.request;

import com.telnedex.common.gateway.Parameter;

/**
 * Payload of ReportRuntime: the response time the app measured.
 */
public class ReqRuntime extends Parameter
{
	private static final long serialVersionUID = 1L;

	private Integer runtime;

	public Integer getRuntime()
	{
		return runtime;
	}

	public void setRuntime(Integer runtime)
	{
		this.runtime = runtime;
	}
}
