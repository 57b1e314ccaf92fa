package com.telnedex.mobile.basic.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;
import java.util.List;

/**
 * Request of the SmsQuotation command: the app sends it to the gateway, which passes it on to the insurer platform.
 */
public class ReqSmsQuotation extends Parameter implements Serializable{

	private static final long serialVersionUID = 1L;

	private List<SmsQuotation> smsQuotations;

	public List<SmsQuotation> getSmsQuotations() {
		return smsQuotations;
	}

	public void setSmsQuotations(List<SmsQuotation> smsQuotations) {
		this.smsQuotations = smsQuotations;
	}

}
