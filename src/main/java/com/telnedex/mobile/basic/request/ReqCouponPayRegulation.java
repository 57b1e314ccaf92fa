package com.telnedex.mobile.basic.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * Request of the CouponPayRegulation command: the app sends it to the gateway, which passes it on to the insurer platform.
 */
public class ReqCouponPayRegulation extends Parameter implements Serializable{

	private static final long serialVersionUID = 1L;

	private String userLevel;
	private Double premium;
	private String partnerCode;

	public String getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}

	public Double getPremium() {
		return premium;
	}

	public void setPremium(Double premium) {
		this.premium = premium;
	}

	public String getPartnerCode() {
		return partnerCode;
	}

	public void setPartnerCode(String partnerCode) {
		this.partnerCode = partnerCode;
	}

}
