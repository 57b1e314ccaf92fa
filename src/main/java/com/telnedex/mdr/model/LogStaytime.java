package com.telnedex.mdr.model;

/**
 * A stay on one page of the app (ReportStaytime): the page, its type (uri/html) and the time.
 */
public class LogStaytime extends MdrPublic
{
	private String page_name;
	private String type;
	private Integer runtime;

	public String getPage_name()
	{
		return page_name;
	}

	public void setPage_name(String page_name)
	{
		this.page_name = page_name;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public Integer getRuntime()
	{
		return runtime;
	}

	public void setRuntime(Integer runtime)
	{
		this.runtime = runtime;
	}
}
