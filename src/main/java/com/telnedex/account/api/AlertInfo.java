/*
 * Holds one customer reminder as a Serializable bean. It records who set it, which customer and
 * car owner it concerns, when it fires, its message, its type and the calendar event id on each
 * platform. Every field is a plain property with no validation.
 */
package com.telnedex.account.api;

import java.io.Serializable;

/**
 * A reminder about a customer: alerttime "yyyy-MM-dd HH:mm:ss", alerttype "message" or "system"
 * (a calendar event whose id on Android is andriod_str, on iOS ios_str).
 */
public class AlertInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set; nothing here generates the id.
	 */
	private String alertID;
	private String account;
	private String customID;
	private String carowner;
	/**
	 * Kept as text, so the class never checks the time format or whether the time has passed.
	 */
	private String alerttime;
	private String message;
	/**
	 * The type is matched as a string, so "message".equals(alerttype) is safe when the value is
	 * null.
	 */
	private String alerttype;
	/**
	 * The Android id is a Long while the iOS id is a String, so the two ids are read and written
	 * with different types. The getter and setter keep the spelling andriod_str.
	 */
	private Long andriod_str;
	private String ios_str;

	public String getAlertID() {
		return alertID;
	}

	public void setAlertID(String alertID) {
		this.alertID = alertID;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getCustomID() {
		return customID;
	}

	public void setCustomID(String customID) {
		this.customID = customID;
	}

	public String getCarowner() {
		return carowner;
	}

	public void setCarowner(String carowner) {
		this.carowner = carowner;
	}

	public String getAlerttime() {
		return alerttime;
	}

	public void setAlerttime(String alerttime) {
		this.alerttime = alerttime;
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
