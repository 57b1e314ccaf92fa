package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * One VipPayment entry as the app and the insurer platform exchange it.
 */
public class VipPayment implements Serializable{

	private static final long serialVersionUID = 1L;


}
