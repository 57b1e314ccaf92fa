package com.telnedex.mobile.basic.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * Request of the Partner command: the app sends it to the gateway, which passes it on to the insurer platform.
 */
public class ReqPartner extends Parameter implements Serializable{

	private static final long serialVersionUID = 1L;

	private String riskCode;
	private String areaCode;

	public String getRiskCode() {
		return riskCode;
	}

	public void setRiskCode(String riskCode) {
		this.riskCode = riskCode;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

}
