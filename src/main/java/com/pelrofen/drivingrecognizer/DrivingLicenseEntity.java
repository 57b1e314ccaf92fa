/*
 * Holds the recognized fields of a vehicle driving licence as plain strings. Each field has a
 * getter and setter with no validation or defaults. It is Serializable, so one instance can travel
 * whole in an Intent extra or Bundle.
 */
package com.pelrofen.drivingrecognizer;

import java.io.Serializable;

/**
 * The fields of a vehicle driving licence (机动车行驶证) as recognized.
 */
public class DrivingLicenseEntity implements Serializable {

	/**
	 * A fixed serialVersionUID stops stream compatibility from depending on the computed hash,
	 * which would change with almost any edit to the class.
	 */
	private static final long serialVersionUID = 1L;

	/** 号牌号码 */
	private String plateNo;
	/** 车辆类型 */
	private String vehicleType;
	/** 所有人 */
	private String owner;
	/** 住址 */
	private String address;
	/** 使用性质 */
	private String useCharacter;
	/** 品牌型号 */
	private String model;
	/** 车辆识别代号 */
	private String vin;
	/** 发动机号码 */
	private String engineNo;
	/** 注册日期 yyyy-MM-dd */
	private String registerDate;
	/** 发证日期 yyyy-MM-dd */
	private String issueDate;

	/**
	 * Every getter returns null for a field the recognition never set, because no field has a
	 * default value.
	 */
	public String getPlateNo() {
		return plateNo;
	}

	public void setPlateNo(String plateNo) {
		this.plateNo = plateNo;
	}

	public String getVehicleType() {
		return vehicleType;
	}

	public void setVehicleType(String vehicleType) {
		this.vehicleType = vehicleType;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getUseCharacter() {
		return useCharacter;
	}

	public void setUseCharacter(String useCharacter) {
		this.useCharacter = useCharacter;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getVin() {
		return vin;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	public String getEngineNo() {
		return engineNo;
	}

	public void setEngineNo(String engineNo) {
		this.engineNo = engineNo;
	}

	/**
	 * The date is returned as the raw text with no parsing, so callers must parse or compare it
	 * themselves.
	 */
	public String getRegisterDate() {
		return registerDate;
	}

	/**
	 * Any string is accepted, including one that does not follow the pattern noted on the field.
	 */
	public void setRegisterDate(String registerDate) {
		this.registerDate = registerDate;
	}

	public String getIssueDate() {
		return issueDate;
	}

	public void setIssueDate(String issueDate) {
		this.issueDate = issueDate;
	}
}
