/*
 * Holds one coupon's value, name, partner code and type as Strings, plus a day count as an
 * Integer. Each field sits behind a plain getter and setter with no checks.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * One Coupon entry as the app and the insurer platform exchange it.
 */
public class Coupon implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * couponValue is a String, so it is kept as given and not parsed into an amount here.
	 */
	private String couponValue;
	private String couponName;
	private String partnerCode;
	private String couponType;
	/**
	 * A boxed Integer, so null means the day count was never set, which is distinct from 0.
	 */
	private Integer effectDayNum;

	public String getCouponValue() {
		return couponValue;
	}

	public void setCouponValue(String couponValue) {
		this.couponValue = couponValue;
	}

	public String getCouponName() {
		return couponName;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	public String getPartnerCode() {
		return partnerCode;
	}

	public void setPartnerCode(String partnerCode) {
		this.partnerCode = partnerCode;
	}

	public String getCouponType() {
		return couponType;
	}

	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}

	public Integer getEffectDayNum() {
		return effectDayNum;
	}

	public void setEffectDayNum(Integer effectDayNum) {
		this.effectDayNum = effectDayNum;
	}

}
