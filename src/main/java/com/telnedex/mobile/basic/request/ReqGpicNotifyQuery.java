package com.telnedex.mobile.basic.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * Request of the GpicNotifyQuery command: the app sends it to the gateway, which passes it on to the insurer platform.
 */
public class ReqGpicNotifyQuery extends Parameter implements Serializable{

	private static final long serialVersionUID = 1L;

	private String quoteNo;
	private String userId;

	public String getQuoteNo() {
		return quoteNo;
	}

	public void setQuoteNo(String quoteNo) {
		this.quoteNo = quoteNo;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
