package com.telnedex.mobile.account.response;

import java.io.Serializable;

/**
 * SaveQuotaionItem: done (an error otherwise).
 */
public class ResSaveQuotaionItem implements Serializable {

	private static final long serialVersionUID = 1L;
}
