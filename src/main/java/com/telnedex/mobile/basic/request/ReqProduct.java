package com.telnedex.mobile.basic.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * Request of the Product command: the app sends it to the gateway, which passes it on to the insurer platform.
 */
public class ReqProduct extends Parameter implements Serializable{

	private static final long serialVersionUID = 1L;

	private String partnerCode;

	public String getPartnerCode() {
		return partnerCode;
	}

	public void setPartnerCode(String partnerCode) {
		this.partnerCode = partnerCode;
	}

}
