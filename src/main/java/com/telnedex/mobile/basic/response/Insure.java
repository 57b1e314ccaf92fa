package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * One Insure entry as the app and the insurer platform exchange it.
 */
public class Insure implements Serializable{

	private static final long serialVersionUID = 1L;


}
