/*
 * Serializable response holding one AlertInfo reference; the getter returns it as set, so callers
 * share the same object rather than a copy.
 */
package com.telnedex.mobile.account.response;

import com.telnedex.account.api.AlertInfo;
import java.io.Serializable;

/**
 * AddAlert: the reminder made.
 */
public class ResAddAlert implements Serializable {

	private static final long serialVersionUID = 1L;

	private AlertInfo alertInfo;

	public AlertInfo getAlertInfo() {
		return alertInfo;
	}

	public void setAlertInfo(AlertInfo alertInfo) {
		this.alertInfo = alertInfo;
	}
}
