/*
 * Holds the inputs of a brokerage regulation request as a serializable bean extending Parameter.
 * These are vip, risk, partner, area and source codes, premium figures, vehicle model and use
 * nature, a transfer count, a purchase price, and an expense type and trigger node. There is one
 * getter and setter per field and no logic, so every field starts null and holds whatever the
 * caller sets.
 */
package com.telnedex.mobile.basic.request;

import com.telnedex.common.gateway.Parameter;

import java.io.Serializable;

public class ReqBrokerageRegulation extends Parameter implements Serializable{
	
	private String vipCode;
	private String riskCode; //险种 
	private String partnerCode; // 合作伙伴代码
	/**
	 * insuranceFlag, insureFlag and sysInsuranceFlag are three separate fields; setting one leaves
	 * the other two untouched.
	 */
	private String insuranceFlag;
	private String areaCode; // 地区代码
	/**
	 * totalPremium and thisPremium are independent wrappers, and nothing here checks that this
	 * premium fits within the total.
	 */
	private Double totalPremium; // 总单保费
	private Double thisPremium; // 本次保费
	private String riskCarModel; // 车型
	/**
	 * Kept as a String although it carries an amount, so it is not parsed or range-checked here.
	 */
	private String thirdPartyLiabilityAmount; // 第三者责任保险金额
	private String insureFlag; // 接口调用类型
	/**
	 * A boxed Integer, so null (not set) stays distinct from 0 transfers.
	 */
	private Integer registTimes; //过户次数
	/**
	 * With accessors getAppID and setAppID, JavaBeans naming exposes this as the property appID.
	 */
	private String appID; //外访来源
	private String sysInsuranceFlag;
    private String sourceCode; // 险种渠道
    private String vehicleClaimType;
    private String useNatureCode; // 使用性质

    private Double purchasePrice; //交易金额

	/**
	 * A free String rather than a fixed set of values, so any text is accepted.
	 */
	private String expenseType;   //佣金支付类型 电销佣金、代理佣金、直销佣金
	/**
	 * Only the codes named in the comment are described. The field itself takes any string.
	 */
	private String triggerLink;   //触发的节点code。续保：buyRenewalKinds，直销：buyKinds，网销：createOrder

	public String getVipCode() {
		return vipCode;
	}

	public void setVipCode(String vipCode) {
		this.vipCode = vipCode;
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

	public String getExpenseType() {
		return expenseType;
	}

	public void setExpenseType(String expenseType) {
		this.expenseType = expenseType;
	}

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

	public Double getTotalPremium() {
		return totalPremium;
	}

	public void setTotalPremium(Double totalPremium) {
		this.totalPremium = totalPremium;
	}

	public Double getThisPremium() {
		return thisPremium;
	}

	public void setThisPremium(Double thisPremium) {
		this.thisPremium = thisPremium;
	}

	

	public String getRiskCarModel() {
		return riskCarModel;
	}

	public void setRiskCarModel(String riskCarModel) {
		this.riskCarModel = riskCarModel;
	}

	public String getThirdPartyLiabilityAmount() {
		return thirdPartyLiabilityAmount;
	}

	public void setThirdPartyLiabilityAmount(String thirdPartyLiabilityAmount) {
		this.thirdPartyLiabilityAmount = thirdPartyLiabilityAmount;
	}

	public String getInsureFlag() {
		return insureFlag;
	}

	public void setInsureFlag(String insureFlag) {
		this.insureFlag = insureFlag;
	}

	public Integer getRegistTimes() {
		return registTimes;
	}

	public void setRegistTimes(Integer registTimes) {
		this.registTimes = registTimes;
	}

	public String getAppID() {
		return appID;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public String getSysInsuranceFlag() {
		return sysInsuranceFlag;
	}

	public void setSysInsuranceFlag(String sysInsuranceFlag) {
		this.sysInsuranceFlag = sysInsuranceFlag;
	}

	public String getVehicleClaimType() {
		return vehicleClaimType;
	}

	public void setVehicleClaimType(String vehicleClaimType) {
		this.vehicleClaimType = vehicleClaimType;
	}

	public String getSourceCode() {
		return sourceCode;
	}

	public void setSourceCode(String sourceCode) {
		this.sourceCode = sourceCode;
	}

	public String getUseNatureCode() {
		return useNatureCode;
	}

	public void setUseNatureCode(String useNatureCode) {
		this.useNatureCode = useNatureCode;
	}

}
