/*
 * Plain mutable bean of seven fields: four text codes, a text flag and two amounts. Each field has
 * a getter and setter that only store and return the value. Nothing is validated, and unset fields
 * are null.
 */
package com.telnedex.mobile.basic.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * Request of the IntegralRegulation command: the app sends it to the gateway, which passes it on to the insurer platform.
 */
public class ReqIntegralRegulation extends Parameter implements Serializable{

	private static final long serialVersionUID = 1L;

	private String triggerLink;
	private String riskCode;
	private String partnerCode;
	private String areaCode;
	/**
	 * thisPremium and purchasePrice are boxed Double, so either can be null, and unboxing a null
	 * one into a double throws NullPointerException. As binary floating point, a value such as 0.1
	 * is stored only approximately.
	 */
	private Double thisPremium;
	private Double purchasePrice;
	private String insuranceFlag;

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

	public Double getThisPremium() {
		return thisPremium;
	}

	public void setThisPremium(Double thisPremium) {
		this.thisPremium = thisPremium;
	}

	public Double getPurchasePrice() {
		return purchasePrice;
	}

	public void setPurchasePrice(Double purchasePrice) {
		this.purchasePrice = purchasePrice;
	}

	public String getInsuranceFlag() {
		return insuranceFlag;
	}

	public void setInsuranceFlag(String insuranceFlag) {
		this.insuranceFlag = insuranceFlag;
	}

}
