package com.telnedex.mdr.model;

/**
 * One gateway call as monitored: client time t1, receive t2, done t3, processing time, size of
 * the answer, the command and its result.
 */
public class LogApiMonitor extends MdrPublic
{
	private Long t1;
	private Long t2;
	private Long t3;
	private Long process;
	private Long rsize;
	private String api_name;
	private Boolean result;

	public Long getT1()
	{
		return t1;
	}

	public void setT1(Long t1)
	{
		this.t1 = t1;
	}

	public Long getT2()
	{
		return t2;
	}

	public void setT2(Long t2)
	{
		this.t2 = t2;
	}

	public Long getT3()
	{
		return t3;
	}

	public void setT3(Long t3)
	{
		this.t3 = t3;
	}

	public Long getProcess()
	{
		return process;
	}

	public void setProcess(Long process)
	{
		this.process = process;
	}

	public Long getRsize()
	{
		return rsize;
	}

	public void setRsize(Long rsize)
	{
		this.rsize = rsize;
	}

	public String getApi_name()
	{
		return api_name;
	}

	public void setApi_name(String api_name)
	{
		this.api_name = api_name;
	}

	public Boolean getResult()
	{
		return result;
	}

	public void setResult(Boolean result)
	{
		this.result = result;
	}
}
