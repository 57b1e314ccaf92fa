package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * One ModelExhS entry as the app and the insurer platform exchange it.
 */
public class ModelExhS implements Serializable{

	private static final long serialVersionUID = 1L;


}
