/*
 * Serializable VipAddPayment entry: a start value, an end value and a channel rate, all boxed
 * Double values; ResVipAddPayment holds a list of them.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * One VipAddPayment entry as the app and the insurer platform exchange it.
 */
public class VipAddPayment implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Nothing here checks that startValue is at most endValue; both are stored as given and may be
	 * null.
	 */
	private Double startValue;
	private Double endValue;
	private Double channelRate;

	public Double getStartValue() {
		return startValue;
	}

	public void setStartValue(Double startValue) {
		this.startValue = startValue;
	}

	public Double getEndValue() {
		return endValue;
	}

	public void setEndValue(Double endValue) {
		this.endValue = endValue;
	}

	public Double getChannelRate() {
		return channelRate;
	}

	public void setChannelRate(Double channelRate) {
		this.channelRate = channelRate;
	}

}
