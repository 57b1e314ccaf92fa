/*
 * Serializable Scenario entry with a unit amount, a unit premium and a start-date difference, all
 * three kept as strings.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * One Scenario entry as the app and the insurer platform exchange it.
 */
public class Scenario implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Amounts are strings, not numbers, so any arithmetic needs parsing by the caller, which must
	 * handle null or non-numeric text.
	 */
	private String unitAmount;
	private String unitPremium;
	private String startDateDif;

	public String getUnitAmount() {
		return unitAmount;
	}

	public void setUnitAmount(String unitAmount) {
		this.unitAmount = unitAmount;
	}

	public String getUnitPremium() {
		return unitPremium;
	}

	public void setUnitPremium(String unitPremium) {
		this.unitPremium = unitPremium;
	}

	public String getStartDateDif() {
		return startDateDif;
	}

	public void setStartDateDif(String startDateDif) {
		this.startDateDif = startDateDif;
	}

}
