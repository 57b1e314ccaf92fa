/*
 * Carries nine String fields for a VehicleModel request as a plain mutable bean extending
 * Parameter. Each getter returns its field as stored and each setter replaces it without checks,
 * so null, empty or duplicate values pass through untouched and unset fields read as null. No
 * field is derived from another.
 */
package com.telnedex.mobile.basic.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * Request of the VehicleModel command: the app sends it to the gateway, which passes it on to the insurer platform.
 */
public class ReqVehicleModel extends Parameter implements Serializable{

	/**
	 * Declared explicitly, so adding or removing fields keeps older serialized forms readable
	 * under default serialization as long as this stays 1L.
	 */
	private static final long serialVersionUID = 1L;

	private String frameNo;
	private String businessNo;
	private String vipCode;
	private String appID;
	private String licenseNo;
	private String carOwner;
	private String engineNo;
	private String modelName;
	private String cityCode;

	public String getFrameNo() {
		return frameNo;
	}

	public void setFrameNo(String frameNo) {
		this.frameNo = frameNo;
	}

	public String getBusinessNo() {
		return businessNo;
	}

	public void setBusinessNo(String businessNo) {
		this.businessNo = businessNo;
	}

	public String getVipCode() {
		return vipCode;
	}

	public void setVipCode(String vipCode) {
		this.vipCode = vipCode;
	}

	/**
	 * The accessor pair is getAppID/setAppID, so under JavaBeans naming the property is appID with
	 * the capital ID kept; renaming the accessors changes that property name.
	 */
	public String getAppID() {
		return appID;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public String getLicenseNo() {
		return licenseNo;
	}

	public void setLicenseNo(String licenseNo) {
		this.licenseNo = licenseNo;
	}

	public String getCarOwner() {
		return carOwner;
	}

	public void setCarOwner(String carOwner) {
		this.carOwner = carOwner;
	}

	public String getEngineNo() {
		return engineNo;
	}

	public void setEngineNo(String engineNo) {
		this.engineNo = engineNo;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

}
