package com.telnedex.mobile.basic.request;

import java.io.Serializable;

/**
 * One Proportion entry as the app and the insurer platform exchange it.
 */
public class Proportion implements Serializable{

	private static final long serialVersionUID = 1L;


}
