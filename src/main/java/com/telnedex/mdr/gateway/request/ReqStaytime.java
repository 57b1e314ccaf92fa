/*
 * Serializable payload that extends Parameter and adds a page name, a page type and a runtime. Its
 * fields keep underscore names, and the getters and setters follow those names.
 */
package com.telnedex.mdr.gateway.request;

import com.telnedex.common.gateway.Parameter;

/**
 * Payload of ReportStaytime and ReportStartup: the page's name and type (uri/html) and the time.
 */
public class ReqStaytime extends Parameter
{
	private static final long serialVersionUID = 1L;

	/**
	 * The underscore names are kept in the field names and the accessors alike, so they must be
	 * renamed together.
	 */
	private String page_name;
	private String page_type;
	private Integer runtime;

	public String getPage_name()
	{
		return page_name;
	}

	public void setPage_name(String page_name)
	{
		this.page_name = page_name;
	}

	public String getPage_type()
	{
		return page_type;
	}

	public void setPage_type(String page_type)
	{
		this.page_type = page_type;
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
