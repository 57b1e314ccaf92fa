/*
 * Holds one vehicle's descriptive and valuation data as plain mutable properties that can be
 * written with Java serialization. Values go in only through the setters and come back unchanged
 * from the getters; nothing here computes, checks or converts them. Amounts and sizes are boxed
 * Doubles, so any of them can be null. Dates, codes, flags and the market year are Strings whose
 * format the code never checks.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * A separate type from the CarInfos held by ReqQuotation, and nothing here converts one into the
 * other. With no serialVersionUID declared, Java derives one from the field layout, so changing
 * fields breaks reading instances serialized earlier.
 */
public class CarInfo  implements Serializable{
	
	/**
	 * carFairValue, actualValue and purchasePrice are independent Doubles; no relation among them
	 * is computed or enforced here.
	 */
	private Double carFairValue;
	private String runAreaCode; 
	private String vehicleAlias;
	private Double actualValue;
	private String transferVehicleFlag;
	private String transferDate;
	private String licenseNo;   
	private String enrollDate;  
	private String modelCode;   
	private String modelName;  
	private String brandName; 
	/**
	 * Unlike the other fields, this name starts with an upper-case F. JavaBeans introspection
	 * still reports the property as familyName from getFamilyName, while anything reading fields
	 * directly sees FamilyName.
	 */
	private String FamilyName;  
	private String countryNature;   
	private Double exhaustScale; 
	/**
	 * Held as a Double, so a whole value such as 5 comes back as 5.0, and a null must be checked
	 * before unboxing.
	 */
	private Double seatCount;    
	private Double purchasePrice;   
	private String marketYear;   
	private Double powerScale; 
	private String fuelType;   
	private String engineNo;   
	private String frameNo;   
	private String certificateDate;   
	/**
	 * A String, not a boolean, so its accessor is getIsPrintModelAlias and callers compare text
	 * rather than test a flag.
	 */
	private String isPrintModelAlias;   
	private String useNatureCode;   
	public Double getCarFairValue() {
		return carFairValue;
	}
	public void setCarFairValue(Double carFairValue) {
		this.carFairValue = carFairValue;
	}
	public String getRunAreaCode() {
		return runAreaCode;
	}
	public void setRunAreaCode(String runAreaCode) {
		this.runAreaCode = runAreaCode;
	}
	public String getVehicleAlias() {
		return vehicleAlias;
	}
	public void setVehicleAlias(String vehicleAlias) {
		this.vehicleAlias = vehicleAlias;
	}
	public Double getActualValue() {
		return actualValue;
	}
	public void setActualValue(Double actualValue) {
		this.actualValue = actualValue;
	}
	public String getTransferVehicleFlag() {
		return transferVehicleFlag;
	}
	public void setTransferVehicleFlag(String transferVehicleFlag) {
		this.transferVehicleFlag = transferVehicleFlag;
	}
	public String getTransferDate() {
		return transferDate;
	}
	public void setTransferDate(String transferDate) {
		this.transferDate = transferDate;
	}
	public String getLicenseNo() {
		return licenseNo;
	}
	public void setLicenseNo(String licenseNo) {
		this.licenseNo = licenseNo;
	}
	public String getEnrollDate() {
		return enrollDate;
	}
	public void setEnrollDate(String enrollDate) {
		this.enrollDate = enrollDate;
	}
	public String getModelCode() {
		return modelCode;
	}
	public void setModelCode(String modelCode) {
		this.modelCode = modelCode;
	}
	public String getModelName() {
		return modelName;
	}
	public void setModelName(String modelName) {
		this.modelName = modelName;
	}
	public String getBrandName() {
		return brandName;
	}
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
	public String getFamilyName() {
		return FamilyName;
	}
	/**
	 * No "this." is needed because the parameter familyName differs from the field FamilyName by
	 * case. Renaming the parameter to FamilyName would shadow the field and turn this line into a
	 * self-assignment that leaves the field unchanged.
	 */
	public void setFamilyName(String familyName) {
		FamilyName = familyName;
	}
	public String getCountryNature() {
		return countryNature;
	}
	public void setCountryNature(String countryNature) {
		this.countryNature = countryNature;
	}
	public Double getExhaustScale() {
		return exhaustScale;
	}
	public void setExhaustScale(Double exhaustScale) {
		this.exhaustScale = exhaustScale;
	}
	public Double getSeatCount() {
		return seatCount;
	}
	public void setSeatCount(Double seatCount) {
		this.seatCount = seatCount;
	}
	public Double getPurchasePrice() {
		return purchasePrice;
	}
	public void setPurchasePrice(Double purchasePrice) {
		this.purchasePrice = purchasePrice;
	}
	public String getMarketYear() {
		return marketYear;
	}
	public void setMarketYear(String marketYear) {
		this.marketYear = marketYear;
	}
	public Double getPowerScale() {
		return powerScale;
	}
	public void setPowerScale(Double powerScale) {
		this.powerScale = powerScale;
	}
	public String getFuelType() {
		return fuelType;
	}
	public void setFuelType(String fuelType) {
		this.fuelType = fuelType;
	}
	public String getEngineNo() {
		return engineNo;
	}
	public void setEngineNo(String engineNo) {
		this.engineNo = engineNo;
	}
	public String getFrameNo() {
		return frameNo;
	}
	public void setFrameNo(String frameNo) {
		this.frameNo = frameNo;
	}
	public String getCertificateDate() {
		return certificateDate;
	}
	public void setCertificateDate(String certificateDate) {
		this.certificateDate = certificateDate;
	}
	public String getIsPrintModelAlias() {
		return isPrintModelAlias;
	}
	public void setIsPrintModelAlias(String isPrintModelAlias) {
		this.isPrintModelAlias = isPrintModelAlias;
	}
	public String getUseNatureCode() {
		return useNatureCode;
	}
	public void setUseNatureCode(String useNatureCode) {
		this.useNatureCode = useNatureCode;
	}

}
