package com.telnedex.mdr.model;

/**
 * One start of the app (ReportStartup).
 */
public class LogStartup extends MdrPublic
{
}
