package com.telnedex.mdr.model;

/**
 * An event the app reported.
 */
public class LogEvent extends MdrPublic
{
}
