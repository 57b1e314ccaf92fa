/*
 * Holds a VipAddPayment request as a mutable bean extending Parameter: four String codes plus a
 * total premium, each read and written through a getter and setter with no checks. Its String
 * fields match those of ReqVipPayment, with totalPremium added.
 */
package com.telnedex.mobile.basic.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * Request of the VipAddPayment command: the app sends it to the gateway, which passes it on to the insurer platform.
 */
public class ReqVipAddPayment extends Parameter implements Serializable{

	private static final long serialVersionUID = 1L;

	private String riskCode;
	private String areaCode;
	private String partnerCode;
	private String vipCode;
	/**
	 * A boxed Double, so it is null until set, and the setter accepts any value, negative ones
	 * included.
	 */
	private Double totalPremium;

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

	public String getPartnerCode() {
		return partnerCode;
	}

	public void setPartnerCode(String partnerCode) {
		this.partnerCode = partnerCode;
	}

	public String getVipCode() {
		return vipCode;
	}

	public void setVipCode(String vipCode) {
		this.vipCode = vipCode;
	}

	public Double getTotalPremium() {
		return totalPremium;
	}

	public void setTotalPremium(Double totalPremium) {
		this.totalPremium = totalPremium;
	}

}
