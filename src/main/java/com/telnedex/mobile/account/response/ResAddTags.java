package com.telnedex.mobile.account.response;

import java.io.Serializable;

/**
 * AddTags: done (an error otherwise).
 */
public class ResAddTags implements Serializable {

	private static final long serialVersionUID = 1L;
}
