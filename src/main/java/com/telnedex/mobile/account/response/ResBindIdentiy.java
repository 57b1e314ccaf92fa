package com.telnedex.mobile.account.response;

import java.io.Serializable;

/**
 * BindIdentity: done (an error otherwise).
 */
public class ResBindIdentiy implements Serializable {

	private static final long serialVersionUID = 1L;
}
