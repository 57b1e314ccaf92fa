/*
 * Holds one vehicle model's description as a mutable bean: ten String fields and one Integer seat
 * count. Each getter returns its field as stored and each setter replaces it with no checks.
 * Values that look numeric, such as the price and exhaust scale, are kept as Strings, so nothing
 * here parses, rounds or validates them.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * One Model entry as the app and the insurer platform exchange it.
 */
public class Model implements Serializable{

	private static final long serialVersionUID = 1L;

	private String modelCode;
	private String modelName;
	private String brandName;
	private String hfName;
	private String vehicleAlias;
	/**
	 * purchasePrice is a String, so comparing or summing prices needs parsing by the caller.
	 */
	private String purchasePrice;
	/**
	 * A boxed Integer, so null means the seat count was never set, which is distinct from 0.
	 */
	private Integer seatCount;
	private String exhaustScale;
	private String derailleurType;
	/**
	 * carType2 and carType3 are independent fields with their own accessors; this class has no
	 * plain carType field.
	 */
	private String carType2;
	private String carType3;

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

	public String getHfName() {
		return hfName;
	}

	public void setHfName(String hfName) {
		this.hfName = hfName;
	}

	public String getVehicleAlias() {
		return vehicleAlias;
	}

	public void setVehicleAlias(String vehicleAlias) {
		this.vehicleAlias = vehicleAlias;
	}

	public String getPurchasePrice() {
		return purchasePrice;
	}

	public void setPurchasePrice(String purchasePrice) {
		this.purchasePrice = purchasePrice;
	}

	public Integer getSeatCount() {
		return seatCount;
	}

	public void setSeatCount(Integer seatCount) {
		this.seatCount = seatCount;
	}

	public String getExhaustScale() {
		return exhaustScale;
	}

	public void setExhaustScale(String exhaustScale) {
		this.exhaustScale = exhaustScale;
	}

	public String getDerailleurType() {
		return derailleurType;
	}

	public void setDerailleurType(String derailleurType) {
		this.derailleurType = derailleurType;
	}

	public String getCarType2() {
		return carType2;
	}

	public void setCarType2(String carType2) {
		this.carType2 = carType2;
	}

	public String getCarType3() {
		return carType3;
	}

	public void setCarType3(String carType3) {
		this.carType3 = carType3;
	}

}
