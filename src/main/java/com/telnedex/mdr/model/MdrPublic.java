/*
 * Serves as the common base for usage-report records, so each subclass, such as the location and
 * page-stay records, carries the same device, app and caller fields. It is plain mutable state:
 * every field starts as null and changes only through its setter, with no validation, defaults or
 * derived values.
 */
package com.telnedex.mdr.model;

import com.telnedex.mdr.api.OsType;
import java.io.Serializable;
import java.util.Date;

/**
 * The fields every usage report shares: the device, the app version, the caller's address and
 * account, and when it was reported.
 */
public class MdrPublic implements Serializable
{
	/**
	 * Fixed serial version, so serialized copies stay readable as long as the field set is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String osmodel;
	private OsType ostype;
	private String osversion;
	private String version_no;
	private String udid;
	private String ipaddress;
	private String bundle_id;
	private String account;
	/**
	 * Two separate timestamps are kept, date and create_datetime; nothing here sets either one or
	 * ties them together.
	 */
	private Date date;
	private Date create_datetime;
	/**
	 * A Boolean wrapper, so it has three states: null when never set, true and false.
	 */
	private Boolean ipaddr_parsed;

	public String getOsmodel()
	{
		return osmodel;
	}

	public void setOsmodel(String osmodel)
	{
		this.osmodel = osmodel;
	}

	public OsType getOstype()
	{
		return ostype;
	}

	public void setOstype(OsType ostype)
	{
		this.ostype = ostype;
	}

	public String getOsversion()
	{
		return osversion;
	}

	public void setOsversion(String osversion)
	{
		this.osversion = osversion;
	}

	public String getVersion_no()
	{
		return version_no;
	}

	public void setVersion_no(String version_no)
	{
		this.version_no = version_no;
	}

	public String getUdid()
	{
		return udid;
	}

	public void setUdid(String udid)
	{
		this.udid = udid;
	}

	public String getIpaddress()
	{
		return ipaddress;
	}

	public void setIpaddress(String ipaddress)
	{
		this.ipaddress = ipaddress;
	}

	public String getBundle_id()
	{
		return bundle_id;
	}

	public void setBundle_id(String bundle_id)
	{
		this.bundle_id = bundle_id;
	}

	public String getAccount()
	{
		return account;
	}

	public void setAccount(String account)
	{
		this.account = account;
	}

	public Date getDate()
	{
		return date;
	}

	public void setDate(Date date)
	{
		this.date = date;
	}

	public Date getCreate_datetime()
	{
		return create_datetime;
	}

	public void setCreate_datetime(Date create_datetime)
	{
		this.create_datetime = create_datetime;
	}

	public Boolean getIpaddr_parsed()
	{
		return ipaddr_parsed;
	}

	public void setIpaddr_parsed(Boolean ipaddr_parsed)
	{
		this.ipaddr_parsed = ipaddr_parsed;
	}
}
