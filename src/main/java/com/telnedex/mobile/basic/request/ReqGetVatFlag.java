package com.telnedex.mobile.basic.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * Request of the GetVatFlag command: the app sends it to the gateway, which passes it on to the insurer platform.
 */
public class ReqGetVatFlag extends Parameter implements Serializable{

	private static final long serialVersionUID = 1L;

	private String partnerCode;
	private String cityCode;
	private String riskCode;

	public String getPartnerCode() {
		return partnerCode;
	}

	public void setPartnerCode(String partnerCode) {
		this.partnerCode = partnerCode;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getRiskCode() {
		return riskCode;
	}

	public void setRiskCode(String riskCode) {
		this.riskCode = riskCode;
	}

}
