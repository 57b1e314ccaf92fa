package com.telnedex.mobile.basic.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * Request of the QuotationItem command: the app sends it to the gateway, which passes it on to the insurer platform.
 */
public class ReqQuotationItem extends Parameter implements Serializable{

	private static final long serialVersionUID = 1L;

	private String quoteNo;

	public String getQuoteNo() {
		return quoteNo;
	}

	public void setQuoteNo(String quoteNo) {
		this.quoteNo = quoteNo;
	}

}
