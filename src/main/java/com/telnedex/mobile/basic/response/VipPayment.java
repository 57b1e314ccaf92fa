/*
 * Serializable VipPayment entry pairing a vipCode string with a channel rate and a sum rate;
 * ResVipPayment holds a list of them.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * One VipPayment entry as the app and the insurer platform exchange it.
 */
public class VipPayment implements Serializable{

	private static final long serialVersionUID = 1L;

	private String vipCode;
	private Double channelRate;
	/**
	 * Stored as given; nothing here computes sumRate from channelRate or checks it, and both read
	 * null until set.
	 */
	private Double sumRate;

	public String getVipCode() {
		return vipCode;
	}

	public void setVipCode(String vipCode) {
		this.vipCode = vipCode;
	}

	public Double getChannelRate() {
		return channelRate;
	}

	public void setChannelRate(Double channelRate) {
		this.channelRate = channelRate;
	}

	public Double getSumRate() {
		return sumRate;
	}

	public void setSumRate(Double sumRate) {
		this.sumRate = sumRate;
	}

}
