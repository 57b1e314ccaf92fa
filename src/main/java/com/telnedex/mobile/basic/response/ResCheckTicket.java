/*
 * Pairs old and new values of premium, amount and ticket, plus a return flag and a content string.
 * Values are stored and returned unchanged, and this class does not compute the new figures from
 * the old ones.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * Answer of the CheckTicket command, filled from the insurer platform's resultInfo.
 */
public class ResCheckTicket implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Premiums are Double while amounts and tickets are Integer, so only the premiums can hold
	 * fractions. Every field is boxed and may be null, so unbox only after a null check.
	 */
	private Double oldPremium;
	private Integer oldAmount;
	private Integer oldTicket;
	/**
	 * This is Boolean, so it holds one of three states: null, true or false. Unboxing a null
	 * throws NullPointerException.
	 */
	private Boolean returnFlag;
	private Double newPremium;
	private Integer newAmount;
	private Integer newTicket;
	private String content;

	public Double getOldPremium() {
		return oldPremium;
	}

	public void setOldPremium(Double oldPremium) {
		this.oldPremium = oldPremium;
	}

	public Integer getOldAmount() {
		return oldAmount;
	}

	public void setOldAmount(Integer oldAmount) {
		this.oldAmount = oldAmount;
	}

	public Integer getOldTicket() {
		return oldTicket;
	}

	public void setOldTicket(Integer oldTicket) {
		this.oldTicket = oldTicket;
	}

	public Boolean getReturnFlag() {
		return returnFlag;
	}

	public void setReturnFlag(Boolean returnFlag) {
		this.returnFlag = returnFlag;
	}

	public Double getNewPremium() {
		return newPremium;
	}

	public void setNewPremium(Double newPremium) {
		this.newPremium = newPremium;
	}

	public Integer getNewAmount() {
		return newAmount;
	}

	public void setNewAmount(Integer newAmount) {
		this.newAmount = newAmount;
	}

	public Integer getNewTicket() {
		return newTicket;
	}

	public void setNewTicket(Integer newTicket) {
		this.newTicket = newTicket;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
