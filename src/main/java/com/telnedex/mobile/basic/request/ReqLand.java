/*
 * Collects six text fields in a mutable bean whose accessors only store and return values, with no
 * parsing or checks, so unset fields stay null.
 */
package com.telnedex.mobile.basic.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * Request of the Land command: the app sends it to the gateway, which passes it on to the insurer platform.
 */
public class ReqLand extends Parameter implements Serializable{

	private static final long serialVersionUID = 1L;

	private String cartype;
	private String orderNo;
	private String cardSerialNo;
	private String mchId;
	/**
	 * payTime is plain text, so no date format is enforced here; whatever string the caller
	 * supplies, well formed or not, is passed along as is.
	 */
	private String payTime;
	private String payType;

	public String getCartype() {
		return cartype;
	}

	public void setCartype(String cartype) {
		this.cartype = cartype;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getCardSerialNo() {
		return cardSerialNo;
	}

	public void setCardSerialNo(String cardSerialNo) {
		this.cardSerialNo = cardSerialNo;
	}

	public String getMchId() {
		return mchId;
	}

	public void setMchId(String mchId) {
		this.mchId = mchId;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

}
