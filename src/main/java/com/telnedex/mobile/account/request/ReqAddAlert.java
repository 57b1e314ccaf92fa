package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * AddAlert: a reminder about a customer at timer ("yyyy-MM-dd HH:mm:ss"); alerttype "message" or
 * "system" (then andriod_str / ios_str is the id of the calendar event the phone made).
 */
public class ReqAddAlert extends Parameter {

	private static final long serialVersionUID = 1L;

	private String customID;
	private String timer;
	private String message;
	private String alerttype;
	private Long andriod_str;
	private String ios_str;

	public String getCustomID() {
		return customID;
	}

	public void setCustomID(String customID) {
		this.customID = customID;
	}

	public String getTimer() {
		return timer;
	}

	public void setTimer(String timer) {
		this.timer = timer;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getAlerttype() {
		return alerttype;
	}

	public void setAlerttype(String alerttype) {
		this.alerttype = alerttype;
	}

	public Long getAndriod_str() {
		return andriod_str;
	}

	public void setAndriod_str(Long andriod_str) {
		this.andriod_str = andriod_str;
	}

	public String getIos_str() {
		return ios_str;
	}

	public void setIos_str(String ios_str) {
		this.ios_str = ios_str;
	}
}
