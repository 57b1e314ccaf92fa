/*
 * Holds ten text fields in a plain mutable bean, with one getter and one setter for each and no
 * logic between them. Whatever a caller sets is what is later read or serialized. Nothing is
 * checked or defaulted, so any field left unset stays null.
 */
package com.telnedex.mobile.basic.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * Request of the CouponRegulation command: the app sends it to the gateway, which passes it on to the insurer platform.
 */
public class ReqCouponRegulation extends Parameter implements Serializable{

	/**
	 * Fixed at 1L so that Java serialization can still read streams written with a different field
	 * set; a field that is missing from the stream comes back as null.
	 */
	private static final long serialVersionUID = 1L;

	private String triggerLink;
	private String riskCode;
	private String partnerCode;
	private String areaCode;
	private String firstFlag;
	private String registDays;
	private String userLevel;
	/**
	 * thisPremium, totalQuantity and totalPremium are held as String, not as numbers, so any
	 * parsing, rounding or format check falls to the reader; an amount such as 12.50 keeps its
	 * exact text.
	 */
	private String thisPremium;
	private String totalQuantity;
	private String totalPremium;

	public String getTriggerLink() {
		return triggerLink;
	}

	public void setTriggerLink(String triggerLink) {
		this.triggerLink = triggerLink;
	}

	public String getRiskCode() {
		return riskCode;
	}

	public void setRiskCode(String riskCode) {
		this.riskCode = riskCode;
	}

	public String getPartnerCode() {
		return partnerCode;
	}

	public void setPartnerCode(String partnerCode) {
		this.partnerCode = partnerCode;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getFirstFlag() {
		return firstFlag;
	}

	public void setFirstFlag(String firstFlag) {
		this.firstFlag = firstFlag;
	}

	public String getRegistDays() {
		return registDays;
	}

	public void setRegistDays(String registDays) {
		this.registDays = registDays;
	}

	public String getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}

	public String getThisPremium() {
		return thisPremium;
	}

	public void setThisPremium(String thisPremium) {
		this.thisPremium = thisPremium;
	}

	public String getTotalQuantity() {
		return totalQuantity;
	}

	public void setTotalQuantity(String totalQuantity) {
		this.totalQuantity = totalQuantity;
	}

	public String getTotalPremium() {
		return totalPremium;
	}

	public void setTotalPremium(String totalPremium) {
		this.totalPremium = totalPremium;
	}

}
