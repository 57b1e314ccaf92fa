/*
 * Serializable row bean with six string keys and six Double amounts. Each is read and written only
 * through its getter and setter, with no checks and no derived values. Which fields a row fills
 * depends on the query that loads it, not on this class.
 */
package com.telnedex.mobile.service;

import java.io.Serializable;

/**
 * One row of the order view (BIZ_ORDER_VIEW) that PaymentService.getSumViewData reads: per channel and
 * insurer sums, or one order's premiums.
 */
public class VipData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A sum row and an order row use the same class. Nothing enforces which keys are set, so
	 * orderNo and userId may be null on a sum row.
	 */
	private String vipCode;
	private String orderNo;
	private String userId;
	private String partnerCode;
	private String areaCode;
	private String insuranceFlag;
	/**
	 * The amounts are boxed Double, so a missing column stays null rather than 0.0. Unboxing a
	 * null in arithmetic throws NullPointerException.
	 */
	private Double purchasePrice;
	/**
	 * sumPremium is stored as given, not computed from biPremium and ciPremium. Setting 300.0 and
	 * 200.0 on those two leaves sumPremium null until it is set itself.
	 */
	private Double sumPremium;
	private Double biPremium;
	private Double ciPremium;
	/**
	 * The pure premiums are separate fields as well; nothing here ties them to biPremium or
	 * ciPremium.
	 */
	private Double pureBiPremium;
	private Double pureCiPremium;

	public String getVipCode() {
		return vipCode;
	}

	public void setVipCode(String vipCode) {
		this.vipCode = vipCode;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

	public String getInsuranceFlag() {
		return insuranceFlag;
	}

	public void setInsuranceFlag(String insuranceFlag) {
		this.insuranceFlag = insuranceFlag;
	}

	public Double getPurchasePrice() {
		return purchasePrice;
	}

	public void setPurchasePrice(Double purchasePrice) {
		this.purchasePrice = purchasePrice;
	}

	public Double getSumPremium() {
		return sumPremium;
	}

	public void setSumPremium(Double sumPremium) {
		this.sumPremium = sumPremium;
	}

	public Double getBiPremium() {
		return biPremium;
	}

	public void setBiPremium(Double biPremium) {
		this.biPremium = biPremium;
	}

	public Double getCiPremium() {
		return ciPremium;
	}

	public void setCiPremium(Double ciPremium) {
		this.ciPremium = ciPremium;
	}

	public Double getPureBiPremium() {
		return pureBiPremium;
	}

	public void setPureBiPremium(Double pureBiPremium) {
		this.pureBiPremium = pureBiPremium;
	}

	public Double getPureCiPremium() {
		return pureCiPremium;
	}

	public void setPureCiPremium(Double pureCiPremium) {
		this.pureCiPremium = pureCiPremium;
	}

}
