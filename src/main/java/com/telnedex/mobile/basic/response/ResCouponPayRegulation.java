package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * Answer of the CouponPayRegulation command, filled from the insurer platform's resultInfo.
 */
public class ResCouponPayRegulation implements Serializable{

	private static final long serialVersionUID = 1L;

	private Double couponValue;

	public Double getCouponValue() {
		return couponValue;
	}

	public void setCouponValue(Double couponValue) {
		this.couponValue = couponValue;
	}

}
