package com.telnedex.mobile.account.response;

import java.io.Serializable;

/**
 * DelAlert: done (an error otherwise).
 */
public class ResDelAlert implements Serializable {

	private static final long serialVersionUID = 1L;
}
