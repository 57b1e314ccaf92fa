package com.telnedex.mobile.basic.request;

import java.io.Serializable;

/**
 * One InvoiceInfo entry as the app and the insurer platform exchange it.
 */
public class InvoiceInfo implements Serializable{

	private static final long serialVersionUID = 1L;


}
