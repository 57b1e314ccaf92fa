/*
 * Holds one receiver's name, mobile and address as three String fields behind plain getters and
 * setters. Unlike the request classes it implements only Serializable and does not extend
 * Parameter. Nothing here checks or normalises the values, so unset fields stay null.
 */
package com.telnedex.mobile.basic.request;

import java.io.Serializable;

/**
 * One Shipping entry as the app and the insurer platform exchange it.
 */
public class Shipping implements Serializable{

	private static final long serialVersionUID = 1L;

	private String receiverName;
	private String receiverMobile;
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
