/*
 * Holds one vehicle's registration, pricing, certificate and usage details as a serializable bean
 * that only stores values. Callers either fill all 28 fields at once through the long constructor,
 * or start from the empty constructor and use the setters. Both paths write the same private
 * fields, and nothing validates, converts or cross-checks them. Prices, seat count and engine
 * sizes are boxed Double values and every date is a plain String, so any field may be null and a
 * date keeps whatever text the caller supplied.
 */
package com.telnedex.mobile.basic.request;

import java.io.Serializable;

/**
 * Only Serializable is implemented. Because equals, hashCode and toString are not overridden, two
 * instances holding the same values compare as different objects and print as the default Object
 * text.
 */
public class CarInfos implements Serializable {
	
	private String licenseNo; //车牌号码
	private String engineNo; // 发动机号
	private String frameNo; // 车架号
	private String modelCode; // 车型编码
	private String enrollDate; // 注册日期
	/**
	 * A boxed Double, so an unset price stays null, and using it in arithmetic without a null
	 * check throws NullPointerException when it is unboxed.
	 */
	private Double purchasePrice; // 新车购置价
	private Double actualValue; // 实际价
	private Double basePrice; // 基准价
	private String vehicleClassCode; //车辆种类编码
	/**
	 * The seat count is held as a Double, so a count of 5 reads back as 5.0 and must be converted
	 * before any integer use.
	 */
	private Double seatCount; // 核定载客数
	private String fuelType; // 燃料种类
	private Double exhaustScale; // 排量输入
	private Double powerScale; // 发动机输入
	private String transferVehicleFlag; // 是否过户
	private String transferDate; // 过户日期
	private String runAreaCode; //行驶区域
	/**
	 * Unlike the three Double prices above, this value is a String, so it is never parsed here and
	 * any numeric check is left to the caller.
	 */
	private String carFairValue; // 合理车价
	
	/**
	 * Independent of certificateDate further down: setting one never changes the other.
	 */
	private String certificateDateBJ; // 发证日期(北京)
	private String certificateType; // 证件类型
	private String certificateNo; // 证件号码
	private String vehicleStyle; // 车辆类型
	/**
	 * A String rather than a number, so a weight is stored exactly as text and units or format are
	 * not checked.
	 */
	private String wholeWeight; // 车体总重量
	private String certificateDate; // 发证日期
	private String isPrintModelAlias; // 是否打印品牌车型
	private String useNatureCode ; //使用性质
	/**
	 * useNature1 and useNature2 are separate from useNatureCode, and none of the three is derived
	 * from the others.
	 */
	private String useNature1;//使用性质1
	private String useNature2;//使用性质2
	private String carType1; //车型
	/**
	 * Leaves every field null, so the setters are the only way to fill an instance built this way.
	 */
	public CarInfos(){
		super();
	}
	/**
	 * Parameters follow the field declaration order. Many neighbours share a type (purchasePrice,
	 * actualValue and basePrice are all Double), so swapped arguments still compile and silently
	 * land in the wrong field. Each value, null included, is stored as given.
	 */
	public CarInfos(String licenseNo, String engineNo, String frameNo,
			String modelCode, String enrollDate, Double purchasePrice,
			Double actualValue, Double basePrice,
			String vehicleClassCode, Double seatCount,
			String fuelType, Double exhaustScale, Double powerScale,
			String transferVehicleFlag, String transferDate,
			String runAreaCode , String carFairValue,
			String certificateDateBJ, String certificateType,
			String certificateNo, String vehicleStyle, String wholeWeight,
			String certificateDate, String isPrintModelAlias,
			String useNatureCode,String useNature1, String useNature2, String carType1) {
		super();
		this.licenseNo = licenseNo;
		this.engineNo = engineNo;
		this.frameNo = frameNo;
		this.modelCode = modelCode;
		this.enrollDate = enrollDate;
		this.purchasePrice = purchasePrice;
		this.actualValue = actualValue;
		this.basePrice = basePrice;
		this.vehicleClassCode = vehicleClassCode;
		this.seatCount = seatCount;
		this.fuelType = fuelType;
		this.exhaustScale = exhaustScale;
		this.powerScale = powerScale;
		this.transferVehicleFlag = transferVehicleFlag;
		this.transferDate = transferDate;
		this.runAreaCode = runAreaCode;
		this.carFairValue = carFairValue;
		this.certificateDateBJ = certificateDateBJ;
		this.certificateType = certificateType;
		this.certificateNo = certificateNo;
		this.vehicleStyle = vehicleStyle;
		this.wholeWeight = wholeWeight;
		this.certificateDate = certificateDate;
		this.isPrintModelAlias = isPrintModelAlias;
		this.useNatureCode = useNatureCode;
		this.useNature1 = useNature1;
		this.useNature2 = useNature2;
		this.carType1 = carType1;

	}
	
	
	public String getRunAreaCode() {
		return runAreaCode;
	}
	/**
	 * Like every setter here, it stores the argument directly, null included, with no check
	 * against any code list.
	 */
	public void setRunAreaCode(String runAreaCode) {
		this.runAreaCode = runAreaCode;
	}
	public String getCertificateDateBJ() {
		return certificateDateBJ;
	}
	public void setCertificateDateBJ(String certificateDateBJ) {
		this.certificateDateBJ = certificateDateBJ;
	}
	public String getCertificateType() {
		return certificateType;
	}
	public void setCertificateType(String certificateType) {
		this.certificateType = certificateType;
	}
	public String getCertificateNo() {
		return certificateNo;
	}
	public void setCertificateNo(String certificateNo) {
		this.certificateNo = certificateNo;
	}
	public Double getBasePrice() {
		return basePrice;
	}
	public void setBasePrice(Double basePrice) {
		this.basePrice = basePrice;
	}
	public Double getActualValue() {
		return actualValue;
	}
	public void setActualValue(Double actualValue) {
		this.actualValue = actualValue;
	}
	public String getLicenseNo() {
		return licenseNo;
	}
	public void setLicenseNo(String licenseNo) {
		this.licenseNo = licenseNo;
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
	public String getModelCode() {
		return modelCode;
	}
	public void setModelCode(String modelCode) {
		this.modelCode = modelCode;
	}
	public Double getPurchasePrice() {
		return purchasePrice;
	}
	public void setPurchasePrice(Double purchasePrice) {
		this.purchasePrice = purchasePrice;
	}
	
	public Double getSeatCount() {
		return seatCount;
	}
	public void setSeatCount(Double seatCount) {
		this.seatCount = seatCount;
	}
	public String getFuelType() {
		return fuelType;
	}
	public void setFuelType(String fuelType) {
		this.fuelType = fuelType;
	}
	
	public Double getExhaustScale() {
		return exhaustScale;
	}
	public void setExhaustScale(Double exhaustScale) {
		this.exhaustScale = exhaustScale;
	}
	public Double getPowerScale() {
		return powerScale;
	}
	public void setPowerScale(Double powerScale) {
		this.powerScale = powerScale;
	}
	/**
	 * transferVehicleFlag and transferDate are set independently, and nothing clears the date when
	 * the flag changes.
	 */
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
	public String getCarFairValue() {
		return carFairValue;
	}
	public void setCarFairValue(String carFairValue) {
		this.carFairValue = carFairValue;
	}
	public String getEnrollDate() {
		return enrollDate;
	}
	public void setEnrollDate(String enrollDate) {
		this.enrollDate = enrollDate;
	}
	public String getVehicleClassCode() {
		return vehicleClassCode;
	}
	public void setVehicleClassCode(String vehicleClassCode) {
		this.vehicleClassCode = vehicleClassCode;
	}
	
	public String getVehicleStyle() {
		return vehicleStyle;
	}
	public void setVehicleStyle(String vehicleStyle) {
		this.vehicleStyle = vehicleStyle;
	}
	public String getWholeWeight() {
		return wholeWeight;
	}
	public void setWholeWeight(String wholeWeight) {
		this.wholeWeight = wholeWeight;
	}
	public String getCertificateDate() {
		return certificateDate;
	}
	public void setCertificateDate(String certificateDate) {
		this.certificateDate = certificateDate;
	}
	/**
	 * Under JavaBeans naming this accessor pair exposes a property called isPrintModelAlias, with
	 * the "is" kept as part of the name.
	 */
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

    /**
     * The last setter matches the last constructor parameter, so both construction paths cover the
     * same 28 fields.
     */
    public void setCarType1(String carType1) {
        this.carType1 = carType1;
    }
}
