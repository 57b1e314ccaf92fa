/*
 * Writes one log_user_location row: the shared device columns plus the latitude and longitude.
 */
package com.telnedex.mdr.impl.dao;

import com.telnedex.mdr.model.LogUserLocation;

import org.springframework.stereotype.Repository;

/**
 * Stores user locations (table log_user_location).
 */
@Repository
public class LogUserLocationDao extends MdrPublicDao
{
	public void createObject( LogUserLocation o )
	{
		// The order matters: lat fills the first extra column and lon the second.
		insert("log_user_location", o, new String[] { "lat", "lon" }, o.getLat(), o.getLon());
	}
}
