/*
 * Carries the inputs of a quotation request as plain mutable properties, added to whatever the
 * Parameter superclass declares. Callers fill it through the setters and read it back through the
 * getters. No method validates, parses, defaults or copies anything, so each field stays null
 * until set and each getter returns the reference last stored. Nested data comes from CarInfos,
 * OwnerInfo, ExtendInfoDto and CarTaxInfo objects and from a list of InsuredInfo and a list of
 * Kinds. Dates, hours, flags and ratios are all Strings, and only the caller decides their format.
 */
package com.telnedex.mobile.basic.request;

import com.telnedex.common.gateway.Parameter;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and instances serialized earlier can then no longer be read.
 * Serialization also needs every non-null nested object and list element to be serializable.
 */
public class ReqQuotation extends Parameter implements Serializable{
	
	private String quoteNo; 
	private String businessNo;   
	private String appID;   
	private String saleChannel; 
	private String agencyCode;
	private String agencyName;
    /**
     * checkNo and checkCode appear under the same names in ReqVehicleTraffic, so a value used in
     * one request can be passed to the other by name.
     */
    private String checkNo;   
    private String checkCode;   
    private String packageId;   
    private String packageName;   
    private String vipCode;  
   	private String vipName;
    private String sourceCode;   
    private String salesCode; 
    private String salesComCode;
    private String upSalesCode;
    private String upSalesComCode; 
    
    /**
     * Start date, start hour and instant flag each come as a BI field and a CI field kept apart:
     * setting one of a pair never sets the other, so filling only one leaves its partner null.
     */
    private String startDateBI; 
    private String startDateCI; 
    private String startHourBI;
    private String startHourCI; 
    private String quoteDate;
    private String instantInureFlagBI;
    private String instantInureFlagCI;
   
    private String areaCode; 
    
    private String mobileNo; 

    /**
     * CarInfos has no import, so it resolves within this request package and is a different type
     * from the CarInfo in the response package; nothing here converts between them.
     */
    private CarInfos carInfo;   
    private OwnerInfo ownerInfo; 
    /**
     * Both lists are kept by reference, and a null list stays null rather than becoming empty.
     */
    private List<InsuredInfo> insuredInfoList;
    private List<Kinds> kindList; 
    
    /**
     * feeFloatRatio is text and is never parsed here, so its format is whatever the caller
     * supplies.
     */
    private String feeFloatRatio;
 	private String feeChangeFlag;  
 	private Double orderDiscount;
 	
 	private String brandName;
 	
 	private String uniqueID;
 	private String quoteTimes;
 	private String partnerCode;
 	private String partnerName;
 	
 	private String useNatureCode;
 	private String useNature1;
 	private String useNature2;
 	private String carType1;
 	
 	/**
 	 * tfCheckCode and tfAnswer also exist under the same names in ResInsure, so they can be copied
 	 * between request and response by name.
 	 */
 	private ExtendInfoDto extendInfoDto;
	private CarTaxInfo carTaxInfo;
	private String tfCheckCode;
	private String tfAnswer;
	
    /**
     * Every getter below returns the field as stored and every setter overwrites it without
     * checks, so the last call wins and passing null clears a value.
     */
    public CarTaxInfo getCarTaxInfo() {
		return carTaxInfo;
	}

	public void setCarTaxInfo(CarTaxInfo carTaxInfo) {
		this.carTaxInfo = carTaxInfo;
	}

	/**
	 * Returns the live list, not a copy; adding to or clearing it changes this request.
	 */
	public List<InsuredInfo> getInsuredInfoList() {
		return insuredInfoList;
	}

	/**
	 * Keeps the caller's list itself, so later changes the caller makes to that list still reach
	 * this request.
	 */
	public void setInsuredInfoList(List<InsuredInfo> insuredInfoList) {
		this.insuredInfoList = insuredInfoList;
	}

	/**
	 * May return null when no discount was set; assigning that to a primitive double throws
	 * NullPointerException.
	 */
	public Double getOrderDiscount() {
		return orderDiscount;
	}

	public void setOrderDiscount(Double orderDiscount) {
		this.orderDiscount = orderDiscount;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getUniqueID() {
		return uniqueID;
	}

	public void setUniqueID(String uniqueID) {
		this.uniqueID = uniqueID;
	}

	public String getQuoteTimes() {
		return quoteTimes;
	}

	public void setQuoteTimes(String quoteTimes) {
		this.quoteTimes = quoteTimes;
	}

	public String getPartnerCode() {
		return partnerCode;
	}

	public void setPartnerCode(String partnerCode) {
		this.partnerCode = partnerCode;
	}

	public String getPartnerName() {
		return partnerName;
	}

	public void setPartnerName(String partnerName) {
		this.partnerName = partnerName;
	}

	public String getStartHourBI() {
		return startHourBI;
	}

	public void setStartHourBI(String startHourBI) {
		this.startHourBI = startHourBI;
	}

	public String getStartHourCI() {
		return startHourCI;
	}

	public void setStartHourCI(String startHourCI) {
		this.startHourCI = startHourCI;
	}

	public CarInfos getCarInfo() {
		return carInfo;
	}

	public void setCarInfo(CarInfos carInfo) {
		this.carInfo = carInfo;
	}

	public OwnerInfo getOwnerInfo() {
		return ownerInfo;
	}

	public void setOwnerInfo(OwnerInfo ownerInfo) {
		this.ownerInfo = ownerInfo;
	}

	/**
	 * Handed out by reference like the insured list, so edits made through the result change this
	 * request.
	 */
	public List<Kinds> getKindList() {
		return kindList;
	}

	public void setKindList(List<Kinds> kindList) {
		this.kindList = kindList;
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

	public String getQuoteDate() {
		return quoteDate;
	}

	public void setQuoteDate(String quoteDate) {
		this.quoteDate = quoteDate;
	}

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getInstantInureFlagBI() {
		return instantInureFlagBI;
	}

	public void setInstantInureFlagBI(String instantInureFlagBI) {
		this.instantInureFlagBI = instantInureFlagBI;
	}

	public String getInstantInureFlagCI() {
		return instantInureFlagCI;
	}

	public void setInstantInureFlagCI(String instantInureFlagCI) {
		this.instantInureFlagCI = instantInureFlagCI;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getFeeChangeFlag() {
		return feeChangeFlag;
	}

	public void setFeeChangeFlag(String feeChangeFlag) {
		this.feeChangeFlag = feeChangeFlag;
	}

	public String getVipName() {
		return vipName;
	}

	public void setVipName(String vipName) {
		this.vipName = vipName;
	}

	public String getVipCode() {
		return vipCode;
	}

	public void setVipCode(String vipCode) {
		this.vipCode = vipCode;
	}

	public String getBusinessNo() {
		return businessNo;
	}

	public void setBusinessNo(String businessNo) {
		this.businessNo = businessNo;
	}

	public String getQuoteNo() {
		return quoteNo;
	}

	public void setQuoteNo(String quoteNo) {
		this.quoteNo = quoteNo;
	}

	public String getSaleChannel() {
		return saleChannel;
	}

	public void setSaleChannel(String saleChannel) {
		this.saleChannel = saleChannel;
	}
	public String getAgencyCode() {
		return agencyCode;
	}
	public void setAgencyCode(String agencyCode) {
		this.agencyCode = agencyCode;
	}
	public String getAgencyName() {
		return agencyName;
	}
	public void setAgencyName(String agencyName) {
		this.agencyName = agencyName;
	}
	public String getSourceCode() {
		return sourceCode;
	}
	public void setSourceCode(String sourceCode) {
		this.sourceCode = sourceCode;
	}
	public String getAppID() {
		return appID;
	}
	public void setAppID(String appID) {
		this.appID = appID;
	}
	public String getCheckNo() {
		return checkNo;
	}
	public void setCheckNo(String checkNo) {
		this.checkNo = checkNo;
	}
	public String getCheckCode() {
		return checkCode;
	}
	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}
	public String getSalesCode() {
		return salesCode;
	}
	public void setSalesCode(String salesCode) {
		this.salesCode = salesCode;
	}
	public String getSalesComCode() {
		return salesComCode;
	}
	public void setSalesComCode(String salesComCode) {
		this.salesComCode = salesComCode;
	}
	public String getUpSalesCode() {
		return upSalesCode;
	}
	public void setUpSalesCode(String upSalesCode) {
		this.upSalesCode = upSalesCode;
	}
	public String getUpSalesComCode() {
		return upSalesComCode;
	}
	public void setUpSalesComCode(String upSalesComCode) {
		this.upSalesComCode = upSalesComCode;
	}

	public String getUseNatureCode() {
		return useNatureCode;
	}

	public void setUseNatureCode(String useNatureCode) {
		this.useNatureCode = useNatureCode;
	}

	public String getUseNature1() {
		return useNature1;
	}

	public void setUseNature1(String useNature1) {
		this.useNature1 = useNature1;
	}

	public String getUseNature2() {
		return useNature2;
	}

	public void setUseNature2(String useNature2) {
		this.useNature2 = useNature2;
	}

	public String getCarType1() {
		return carType1;
	}

	public void setCarType1(String carType1) {
		this.carType1 = carType1;
	}

	public String getFeeFloatRatio() {
		return feeFloatRatio;
	}

	public void setFeeFloatRatio(String feeFloatRatio) {
		this.feeFloatRatio = feeFloatRatio;
	}
	public ExtendInfoDto getExtendInfoDto() {
		return extendInfoDto;
	}

	public void setExtendInfoDto(ExtendInfoDto extendInfoDto) {
		this.extendInfoDto = extendInfoDto;
	}

	public String getTfCheckCode() {
		return tfCheckCode;
	}

	public void setTfCheckCode(String tfCheckCode) {
		this.tfCheckCode = tfCheckCode;
	}

	public String getTfAnswer() {
		return tfAnswer;
	}

	public void setTfAnswer(String tfAnswer) {
		this.tfAnswer = tfAnswer;
	}
	
	
	
	
}
