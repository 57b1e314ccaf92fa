package com.telnedex.mobile.account.response;

import java.io.Serializable;

/**
 * DelCustom: done (an error otherwise).
 */
public class ResDelCustom implements Serializable {

	private static final long serialVersionUID = 1L;
}
