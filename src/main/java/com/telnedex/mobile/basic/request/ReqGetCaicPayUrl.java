/*
 * Holds nine text fields for one call in a plain mutable bean. Each setter stores its argument as
 * given and each getter returns it. There is no validation, no default and no link between fields,
 * so any field that was not set is null when the object is read or serialized.
 */
package com.telnedex.mobile.basic.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * Request of the GetCaicPayUrl command: the app sends it to the gateway, which passes it on to the insurer platform.
 */
public class ReqGetCaicPayUrl extends Parameter implements Serializable{

	/**
	 * Kept fixed so that serialized forms stay readable when the field list changes; fields absent
	 * from the stream are read as null.
	 */
	private static final long serialVersionUID = 1L;

	private String orderNo;
	private String parterId;
	private String regionCode;
	private String orderType;
	/**
	 * orderFee is text rather than a number, so its format and any conversion depend on whoever
	 * reads it; a value such as 100.00 passes through unchanged.
	 */
	private String orderFee;
	private String orderSource;
	private String paymentNo;
	private String partnerCode;
	private String paymentWay;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getParterId() {
		return parterId;
	}

	public void setParterId(String parterId) {
		this.parterId = parterId;
	}

	public String getRegionCode() {
		return regionCode;
	}

	public void setRegionCode(String regionCode) {
		this.regionCode = regionCode;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getOrderFee() {
		return orderFee;
	}

	public void setOrderFee(String orderFee) {
		this.orderFee = orderFee;
	}

	public String getOrderSource() {
		return orderSource;
	}

	public void setOrderSource(String orderSource) {
		this.orderSource = orderSource;
	}

	public String getPaymentNo() {
		return paymentNo;
	}

	public void setPaymentNo(String paymentNo) {
		this.paymentNo = paymentNo;
	}

	public String getPartnerCode() {
		return partnerCode;
	}

	public void setPartnerCode(String partnerCode) {
		this.partnerCode = partnerCode;
	}

	public String getPaymentWay() {
		return paymentWay;
	}

	public void setPaymentWay(String paymentWay) {
		this.paymentWay = paymentWay;
	}

}
