package com.telnedex.mobile.account.response;

import java.io.Serializable;

/**
 * DelTags: done (an error otherwise).
 */
public class ResDelTags implements Serializable {

	private static final long serialVersionUID = 1L;
}
