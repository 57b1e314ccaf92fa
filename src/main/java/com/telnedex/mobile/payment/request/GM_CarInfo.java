/*
 * Six string fields describing one vehicle; every value, taxTotal included, is kept as text, so no
 * number parsing or rounding happens here.
 */
package com.telnedex.mobile.payment.request;

import java.io.Serializable;

/**
 * Vehicle part of the policy data sent back to channel H5_BB_GM.
 */
public class GM_CarInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Not checked against any list of codes here.
	 */
	private String thirdPartyCode;
	private String lcnNo;
	private String vin;
	private String engineNo;
	/**
	 * A string, not a number, so the amount passes on exactly as written: "950.00" stays "950.00".
	 */
	private String taxTotal;
	private String carTypeName;

	public String getThirdPartyCode() {
		return thirdPartyCode;
	}

	public void setThirdPartyCode(String thirdPartyCode) {
		this.thirdPartyCode = thirdPartyCode;
	}

	public String getLcnNo() {
		return lcnNo;
	}

	public void setLcnNo(String lcnNo) {
		this.lcnNo = lcnNo;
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

	public String getTaxTotal() {
		return taxTotal;
	}

	public void setTaxTotal(String taxTotal) {
		this.taxTotal = taxTotal;
	}

	public String getCarTypeName() {
		return carTypeName;
	}

	public void setCarTypeName(String carTypeName) {
		this.carTypeName = carTypeName;
	}
}
