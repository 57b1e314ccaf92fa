package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * One ModelYear entry as the app and the insurer platform exchange it.
 */
public class ModelYear implements Serializable{

	private static final long serialVersionUID = 1L;


}
