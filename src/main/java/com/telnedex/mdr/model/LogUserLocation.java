/*
 * Holds one reported latitude and longitude, alongside the device and account fields inherited
 * from MdrPublic.
 */
package com.telnedex.mdr.model;

/**
 * Where the user was.
 */
public class LogUserLocation extends MdrPublic
{
	private Double lat;
	private Double lon;

	public Double getLat()
	{
		return lat;
	}

	public void setLat(Double lat)
	{
		this.lat = lat;
	}

	public Double getLon()
	{
		return lon;
	}

	public void setLon(Double lon)
	{
		this.lon = lon;
	}
}
