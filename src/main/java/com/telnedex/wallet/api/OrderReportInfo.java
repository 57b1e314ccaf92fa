/*
 * Gathers everything recorded about one settled order into a single flat bean. It covers the order
 * and its status, the buyer's identity and contact, two further people (one_* and two_*), and the
 * insured party and vehicle. It also carries BI and CI policy numbers and start dates, premium and
 * value figures, paid amounts, and BI/CI proportions for four roles. It has no logic of its own:
 * callers fill it field by field through setters and read it back through getters, and any
 * relation between the figures is kept by that code, not here.
 */
package com.telnedex.wallet.api;

import java.io.Serializable;
import java.util.Date;

/**
 * The settlement record of one order: the buyer and two upper levels, the policy and premiums,
 * the commission rates (percent) given to owner, big-V and upper, and the amounts paid out (yuan).
 */
public class OrderReportInfo implements Serializable {

	/**
	 * Java serialization compares this fixed number, so adding fields keeps old serialized forms
	 * readable, while changing a field's type does not.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * No equals or hashCode is built on orderid, so two records for the same order are still
	 * different objects in sets and maps.
	 */
	private String orderid;
	private String orderStatus;
	/**
	 * orderDate is a String while finishDate is a java.util.Date, so the two need different
	 * handling when compared or formatted.
	 */
	private String orderDate;
	/**
	 * getFinishDate returns this same Date object and setFinishDate stores the caller's object, so
	 * mutating it elsewhere changes this record; copy it if that matters.
	 */
	private Date finishDate;
	private String account;
	private String name;
	private String cellphone;
	/**
	 * id_card, the one_* and two_* cards and cellphones, and the insured's identity fields are
	 * plain Strings included in every serialized copy of this object.
	 */
	private String id_card;
	private String appID;
	private String vipCode;
	private String sealNumber;
	private String partnerCode;
	private String cityCode;
	private String proFlag;
	/**
	 * proFlag and proTwoStatus are plain Strings; this class attaches no meaning to their values
	 * and accepts any text.
	 */
	private String proTwoStatus;
	private String gmBusinessNo;
	/**
	 * one_name, one_card and one_cellphone describe one person, and the two_* fields describe a
	 * second. Each field is set independently, so a record can have the first person filled and
	 * the second null.
	 */
	private String one_name;
	private String one_card;
	private String one_cellphone;
	private String two_name;
	private String two_card;
	private String two_cellphone;
	private String insuredName;
	private String identifyNo;
	private String identifyType;
	private String insuredMobile;
	private String insuredAddress;
	private String policyNoBI;
	/**
	 * The accessors spell this property policyNOCI while its sibling is policyNoBI; mappers keyed
	 * by bean property name must use each spelling as written.
	 */
	private String policyNOCI;
	private String insuranceFlag;
	private String newVehicleClass;
	private String licenseNo;
	private String frameNo;
	private String engineNo;
	/**
	 * enrollDate, startDateBI and startDateCI are Strings, so comparing them orders text. That
	 * matches date order only if every value shares one fixed-width format.
	 */
	private String enrollDate;
	private String startDateBI;
	private String startDateCI;
	/**
	 * kindNames is one String; this class neither splits nor joins it.
	 */
	private String kindNames;
	/**
	 * sumPremium stands beside sumPremiumBI and sumPremiumCI with no check that it equals their
	 * sum; the pure premiums are likewise independent values.
	 */
	private Double sumPremium;
	private Double sumPremiumBI;
	private Double sumPremiumCI;
	private Double sumPurePremiumBI;
	private Double sumPurePremiumCI;
	/**
	 * purchasePrice and actualValue are separate Doubles; nothing here derives one from the other.
	 */
	private Double purchasePrice;
	private Double actualValue;
	/**
	 * amountBI and amountCI are Doubles, so a sum of them can carry binary rounding, as 0.1 + 0.2
	 * gives 0.30000000000000004; round before showing or comparing.
	 */
	private Double amountBI;
	private Double amountCI;
	/**
	 * sumAmount is not computed from amountBI and amountCI here; a caller that changes either must
	 * update it too.
	 */
	private Double sumAmount;
	/**
	 * sliver, sharedOne, sharedTwo, vipAmount and uppAmount are each stored as set, and this class
	 * applies no total or rate to them.
	 */
	private Double sliver;
	private Double sharedOne;
	private Double sharedTwo;
	/**
	 * vipAmount and uppAmount are not computed from the vip_* and upp_* proportions here, so
	 * setting a proportion leaves the amount unchanged.
	 */
	private Double vipAmount;
	private Double uppAmount;
	/**
	 * Bean property names follow the accessors exactly, such as ordeer_ProportionBI and
	 * vip_ProportionBI, with underscores and spelling included.
	 */
	private Double ordeer_ProportionBI;
	private Double ordeer_ProportionCI;
	private Double vip_ProportionBI;
	private Double vip_ProportionCI;
	private Double upp_ProportionBI;
	private Double upp_ProportionCI;
	/**
	 * count_ProportionBI and count_ProportionCI are not computed from the other proportions here,
	 * so whoever fills the record decides their values.
	 */
	private Double count_ProportionBI;
	private Double count_ProportionCI;

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public Date getFinishDate() {
		return finishDate;
	}

	public void setFinishDate(Date finishDate) {
		this.finishDate = finishDate;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public String getId_card() {
		return id_card;
	}

	public void setId_card(String id_card) {
		this.id_card = id_card;
	}

	public String getAppID() {
		return appID;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public String getVipCode() {
		return vipCode;
	}

	public void setVipCode(String vipCode) {
		this.vipCode = vipCode;
	}

	public String getSealNumber() {
		return sealNumber;
	}

	public void setSealNumber(String sealNumber) {
		this.sealNumber = sealNumber;
	}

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

	public String getProFlag() {
		return proFlag;
	}

	public void setProFlag(String proFlag) {
		this.proFlag = proFlag;
	}

	public String getProTwoStatus() {
		return proTwoStatus;
	}

	public void setProTwoStatus(String proTwoStatus) {
		this.proTwoStatus = proTwoStatus;
	}

	public String getGmBusinessNo() {
		return gmBusinessNo;
	}

	public void setGmBusinessNo(String gmBusinessNo) {
		this.gmBusinessNo = gmBusinessNo;
	}

	public String getOne_name() {
		return one_name;
	}

	public void setOne_name(String one_name) {
		this.one_name = one_name;
	}

	public String getOne_card() {
		return one_card;
	}

	public void setOne_card(String one_card) {
		this.one_card = one_card;
	}

	public String getOne_cellphone() {
		return one_cellphone;
	}

	public void setOne_cellphone(String one_cellphone) {
		this.one_cellphone = one_cellphone;
	}

	public String getTwo_name() {
		return two_name;
	}

	public void setTwo_name(String two_name) {
		this.two_name = two_name;
	}

	public String getTwo_card() {
		return two_card;
	}

	public void setTwo_card(String two_card) {
		this.two_card = two_card;
	}

	public String getTwo_cellphone() {
		return two_cellphone;
	}

	public void setTwo_cellphone(String two_cellphone) {
		this.two_cellphone = two_cellphone;
	}

	public String getInsuredName() {
		return insuredName;
	}

	public void setInsuredName(String insuredName) {
		this.insuredName = insuredName;
	}

	public String getIdentifyNo() {
		return identifyNo;
	}

	public void setIdentifyNo(String identifyNo) {
		this.identifyNo = identifyNo;
	}

	public String getIdentifyType() {
		return identifyType;
	}

	public void setIdentifyType(String identifyType) {
		this.identifyType = identifyType;
	}

	public String getInsuredMobile() {
		return insuredMobile;
	}

	public void setInsuredMobile(String insuredMobile) {
		this.insuredMobile = insuredMobile;
	}

	public String getInsuredAddress() {
		return insuredAddress;
	}

	public void setInsuredAddress(String insuredAddress) {
		this.insuredAddress = insuredAddress;
	}

	public String getPolicyNoBI() {
		return policyNoBI;
	}

	public void setPolicyNoBI(String policyNoBI) {
		this.policyNoBI = policyNoBI;
	}

	public String getPolicyNOCI() {
		return policyNOCI;
	}

	public void setPolicyNOCI(String policyNOCI) {
		this.policyNOCI = policyNOCI;
	}

	public String getInsuranceFlag() {
		return insuranceFlag;
	}

	public void setInsuranceFlag(String insuranceFlag) {
		this.insuranceFlag = insuranceFlag;
	}

	public String getNewVehicleClass() {
		return newVehicleClass;
	}

	public void setNewVehicleClass(String newVehicleClass) {
		this.newVehicleClass = newVehicleClass;
	}

	public String getLicenseNo() {
		return licenseNo;
	}

	public void setLicenseNo(String licenseNo) {
		this.licenseNo = licenseNo;
	}

	public String getFrameNo() {
		return frameNo;
	}

	public void setFrameNo(String frameNo) {
		this.frameNo = frameNo;
	}

	public String getEngineNo() {
		return engineNo;
	}

	public void setEngineNo(String engineNo) {
		this.engineNo = engineNo;
	}

	public String getEnrollDate() {
		return enrollDate;
	}

	public void setEnrollDate(String enrollDate) {
		this.enrollDate = enrollDate;
	}

	public String getStartDateBI() {
		return startDateBI;
	}

	public void setStartDateBI(String startDateBI) {
		this.startDateBI = startDateBI;
	}

	public String getStartDateCI() {
		return startDateCI;
	}

	public void setStartDateCI(String startDateCI) {
		this.startDateCI = startDateCI;
	}

	public String getKindNames() {
		return kindNames;
	}

	public void setKindNames(String kindNames) {
		this.kindNames = kindNames;
	}

	public Double getSumPremium() {
		return sumPremium;
	}

	public void setSumPremium(Double sumPremium) {
		this.sumPremium = sumPremium;
	}

	public Double getSumPremiumBI() {
		return sumPremiumBI;
	}

	public void setSumPremiumBI(Double sumPremiumBI) {
		this.sumPremiumBI = sumPremiumBI;
	}

	public Double getSumPremiumCI() {
		return sumPremiumCI;
	}

	public void setSumPremiumCI(Double sumPremiumCI) {
		this.sumPremiumCI = sumPremiumCI;
	}

	public Double getSumPurePremiumBI() {
		return sumPurePremiumBI;
	}

	public void setSumPurePremiumBI(Double sumPurePremiumBI) {
		this.sumPurePremiumBI = sumPurePremiumBI;
	}

	public Double getSumPurePremiumCI() {
		return sumPurePremiumCI;
	}

	public void setSumPurePremiumCI(Double sumPurePremiumCI) {
		this.sumPurePremiumCI = sumPurePremiumCI;
	}

	public Double getPurchasePrice() {
		return purchasePrice;
	}

	public void setPurchasePrice(Double purchasePrice) {
		this.purchasePrice = purchasePrice;
	}

	public Double getActualValue() {
		return actualValue;
	}

	public void setActualValue(Double actualValue) {
		this.actualValue = actualValue;
	}

	public Double getAmountBI() {
		return amountBI;
	}

	public void setAmountBI(Double amountBI) {
		this.amountBI = amountBI;
	}

	public Double getAmountCI() {
		return amountCI;
	}

	public void setAmountCI(Double amountCI) {
		this.amountCI = amountCI;
	}

	public Double getSumAmount() {
		return sumAmount;
	}

	public void setSumAmount(Double sumAmount) {
		this.sumAmount = sumAmount;
	}

	public Double getSliver() {
		return sliver;
	}

	public void setSliver(Double sliver) {
		this.sliver = sliver;
	}

	public Double getSharedOne() {
		return sharedOne;
	}

	public void setSharedOne(Double sharedOne) {
		this.sharedOne = sharedOne;
	}

	public Double getSharedTwo() {
		return sharedTwo;
	}

	public void setSharedTwo(Double sharedTwo) {
		this.sharedTwo = sharedTwo;
	}

	public Double getVipAmount() {
		return vipAmount;
	}

	public void setVipAmount(Double vipAmount) {
		this.vipAmount = vipAmount;
	}

	public Double getUppAmount() {
		return uppAmount;
	}

	public void setUppAmount(Double uppAmount) {
		this.uppAmount = uppAmount;
	}

	/**
	 * The Double proportions can be null, and unboxing one into a double throws
	 * NullPointerException, so check before doing arithmetic.
	 */
	public Double getOrdeer_ProportionBI() {
		return ordeer_ProportionBI;
	}

	public void setOrdeer_ProportionBI(Double ordeer_ProportionBI) {
		this.ordeer_ProportionBI = ordeer_ProportionBI;
	}

	public Double getOrdeer_ProportionCI() {
		return ordeer_ProportionCI;
	}

	public void setOrdeer_ProportionCI(Double ordeer_ProportionCI) {
		this.ordeer_ProportionCI = ordeer_ProportionCI;
	}

	public Double getVip_ProportionBI() {
		return vip_ProportionBI;
	}

	public void setVip_ProportionBI(Double vip_ProportionBI) {
		this.vip_ProportionBI = vip_ProportionBI;
	}

	public Double getVip_ProportionCI() {
		return vip_ProportionCI;
	}

	public void setVip_ProportionCI(Double vip_ProportionCI) {
		this.vip_ProportionCI = vip_ProportionCI;
	}

	public Double getUpp_ProportionBI() {
		return upp_ProportionBI;
	}

	public void setUpp_ProportionBI(Double upp_ProportionBI) {
		this.upp_ProportionBI = upp_ProportionBI;
	}

	public Double getUpp_ProportionCI() {
		return upp_ProportionCI;
	}

	public void setUpp_ProportionCI(Double upp_ProportionCI) {
		this.upp_ProportionCI = upp_ProportionCI;
	}

	public Double getCount_ProportionBI() {
		return count_ProportionBI;
	}

	public void setCount_ProportionBI(Double count_ProportionBI) {
		this.count_ProportionBI = count_ProportionBI;
	}

	public Double getCount_ProportionCI() {
		return count_ProportionCI;
	}

	public void setCount_ProportionCI(Double count_ProportionCI) {
		this.count_ProportionCI = count_ProportionCI;
	}
}
