package com.telnedex.mdr.model;

/**
 * One invocation of the app (ReportInvoke).
 */
public class LogInvoke extends MdrPublic
{
}
