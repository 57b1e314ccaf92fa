/*
 * Serializable SurrendRes entry giving an owner share and two further shares, each as a Double
 * amount beside a String proportion; ResSurrender carries it in appData.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * One SurrendRes entry as the app and the insurer platform exchange it.
 */
public class SurrendRes implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Amounts are boxed Double values and read null until set, so unboxing an unset one throws
	 * NullPointerException.
	 */
	private Double ownerAmount;
	/**
	 * Nothing here derives a proportion from its amount or checks that the proportions add up;
	 * each value is stored as given.
	 */
	private String ownerProportion;
	/**
	 * The sharedOne and sharedTwo pairs repeat the owner pair's layout, an amount as Double and a
	 * proportion as String.
	 */
	private Double sharedOneAmount;
	private String sharedOneProportion;
	private Double sharedTwoAmount;
	private String sharedTwoProportion;

	public Double getOwnerAmount() {
		return ownerAmount;
	}

	public void setOwnerAmount(Double ownerAmount) {
		this.ownerAmount = ownerAmount;
	}

	public String getOwnerProportion() {
		return ownerProportion;
	}

	public void setOwnerProportion(String ownerProportion) {
		this.ownerProportion = ownerProportion;
	}

	public Double getSharedOneAmount() {
		return sharedOneAmount;
	}

	public void setSharedOneAmount(Double sharedOneAmount) {
		this.sharedOneAmount = sharedOneAmount;
	}

	public String getSharedOneProportion() {
		return sharedOneProportion;
	}

	public void setSharedOneProportion(String sharedOneProportion) {
		this.sharedOneProportion = sharedOneProportion;
	}

	public Double getSharedTwoAmount() {
		return sharedTwoAmount;
	}

	public void setSharedTwoAmount(Double sharedTwoAmount) {
		this.sharedTwoAmount = sharedTwoAmount;
	}

	public String getSharedTwoProportion() {
		return sharedTwoProportion;
	}

	public void setSharedTwoProportion(String sharedTwoProportion) {
		this.sharedTwoProportion = sharedTwoProportion;
	}

}
