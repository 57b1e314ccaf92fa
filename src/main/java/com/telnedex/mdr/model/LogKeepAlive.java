package com.telnedex.mdr.model;

/**
 * A heartbeat of the app (ReportKeepAlive).
 */
public class LogKeepAlive extends MdrPublic
{
}
