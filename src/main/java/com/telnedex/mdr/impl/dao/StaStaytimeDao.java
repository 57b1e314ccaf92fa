package com.telnedex.mdr.impl.dao;

import org.springframework.stereotype.Repository;

/**
 * DAO of the stay-time statistics; MdrApiImpl holds it, nothing in the gateway reads or writes them yet.
 */
@Repository
public class StaStaytimeDao
{
}
