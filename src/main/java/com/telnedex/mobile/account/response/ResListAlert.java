/*
 * Serializable response holding a list of AlertInfo; the list is kept by reference, so changing it
 * after setting also changes what the getter returns.
 */
package com.telnedex.mobile.account.response;

import com.telnedex.account.api.AlertInfo;
import java.io.Serializable;
import java.util.List;

/**
 * ListAlert: the reminders.
 */
public class ResListAlert implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<AlertInfo> alertInfos;

	public List<AlertInfo> getAlertInfos() {
		return alertInfos;
	}

	public void setAlertInfos(List<AlertInfo> alertInfos) {
		this.alertInfos = alertInfos;
	}
}
