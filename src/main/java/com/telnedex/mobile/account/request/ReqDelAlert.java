/*
 * Carries one string, the alert id, for deleting an alert; the setter stores it unchanged, null
 * included.
 */
package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * DelAlert: deletes a reminder.
 */
public class ReqDelAlert extends Parameter {

	private static final long serialVersionUID = 1L;

	private String alertID;

	public String getAlertID() {
		return alertID;
	}

	public void setAlertID(String alertID) {
		this.alertID = alertID;
	}
}
