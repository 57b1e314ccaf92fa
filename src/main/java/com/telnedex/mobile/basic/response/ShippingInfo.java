/*
 * Serializable ShippingInfo entry: receiver name, mobile number and address as three plain strings
 * with getters and setters.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * One ShippingInfo entry as the app and the insurer platform exchange it.
 */
public class ShippingInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	private String receiverName;
	/**
	 * No format check is made on the mobile number; any string, including null, is accepted.
	 */
	private String receiverMobile;
	/**
	 * The whole address is one string; nothing here splits it into parts.
	 */
	private String receiverAddress;

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getReceiverMobile() {
		return receiverMobile;
	}

	public void setReceiverMobile(String receiverMobile) {
		this.receiverMobile = receiverMobile;
	}

	public String getReceiverAddress() {
		return receiverAddress;
	}

	public void setReceiverAddress(String receiverAddress) {
		this.receiverAddress = receiverAddress;
	}

}
