package com.telnedex.mdr.api;

/**
 * The client's operating system, as sent in Req.ostype (the exact constant name).
 */
public enum OsType
{
	ios,
	android
}
