package com.telnedex.mobile.basic.request;

import java.io.Serializable;

/**
 * One ExtendInfoDto entry as the app and the insurer platform exchange it.
 */
public class ExtendInfoDto implements Serializable{

	private static final long serialVersionUID = 1L;


}
