package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * One VipAddPayment entry as the app and the insurer platform exchange it.
 */
public class VipAddPayment implements Serializable{

	private static final long serialVersionUID = 1L;

	private String startValue;
	private String endValue;
	private String channelRate;

	public String getStartValue() {
		return startValue;
	}

	public void setStartValue(String startValue) {
		this.startValue = startValue;
	}

	public String getEndValue() {
		return endValue;
	}

	public void setEndValue(String endValue) {
		this.endValue = endValue;
	}

	public String getChannelRate() {
		return channelRate;
	}

	public void setChannelRate(String channelRate) {
		this.channelRate = channelRate;
	}

}
