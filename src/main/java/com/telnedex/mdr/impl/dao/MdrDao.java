package com.telnedex.mdr.impl.dao;

import com.telnedex.mdr.model.MdrPublic;

import org.springframework.stereotype.Repository;

/**
 * Stores the reports the controller maps itself (downloads, table log_download): the shared
 * device columns only.
 */
@Repository
public class MdrDao extends MdrPublicDao
{
	public void reportMdrPublic( MdrPublic pub )
	{
		insert("log_download", pub, new String[0]);
	}
}
