package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * Answer of the CheckTraffic command, filled from the insurer platform's resultInfo.
 */
public class ResCheckTraffic implements Serializable{

	private static final long serialVersionUID = 1L;


}
