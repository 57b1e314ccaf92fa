package com.telnedex.mobile.basic.request;

import java.io.Serializable;

/**
 * One InsuredDto entry as the app and the insurer platform exchange it.
 */
public class InsuredDto implements Serializable{

	private static final long serialVersionUID = 1L;


}
