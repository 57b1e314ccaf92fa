/*
 * Serializable record of six fields, mixing Strings, a Double and an Integer, all with plain
 * getters and setters and no derived values.
 */
package com.telnedex.mobile.basic.request;

import java.io.Serializable;

/**
 * One Kinds entry as the app and the insurer platform exchange it.
 */
public class Kinds implements Serializable{

	private static final long serialVersionUID = 1L;

	private String kindCode;
	private String kindName;
	/**
	 * Double and Integer wrappers, so either may be null; nothing here multiplies quantity by an
	 * amount or keeps the two consistent.
	 */
	private Double amount;
	private Integer quantity;
	/**
	 * Held as a String, unlike amount, so it must be parsed before any arithmetic.
	 */
	private String unitAmount;
	private String modeCode;

	public String getKindCode() {
		return kindCode;
	}

	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}

	public String getKindName() {
		return kindName;
	}

	public void setKindName(String kindName) {
		this.kindName = kindName;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public Integer getQuantity() {
		return quantity;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}

	public String getUnitAmount() {
		return unitAmount;
	}

	public void setUnitAmount(String unitAmount) {
		this.unitAmount = unitAmount;
	}

	public String getModeCode() {
		return modeCode;
	}

	public void setModeCode(String modeCode) {
		this.modeCode = modeCode;
	}

}
