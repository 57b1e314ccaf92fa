package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * ListAlert: the salesman's reminders, a page (index, size).
 */
public class ReqListAlert extends Parameter {

	private static final long serialVersionUID = 1L;
}
