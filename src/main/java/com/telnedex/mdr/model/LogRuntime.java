package com.telnedex.mdr.model;

/**
 * A response time the app measured (ReportRuntime).
 */
public class LogRuntime extends MdrPublic
{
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
