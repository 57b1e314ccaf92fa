package com.telnedex.mobile.account.response;

import java.io.Serializable;

/**
 * UpdQuotaionNum: done (an error otherwise).
 */
public class ResUpdQuotaionNum implements Serializable {

	private static final long serialVersionUID = 1L;
}
