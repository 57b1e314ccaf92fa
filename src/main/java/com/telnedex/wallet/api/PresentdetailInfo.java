/*
 * Serializable bean for one present-detail record (shared account, type, weekday, date, amount,
 * description), returned in lists by WalletMgrApi.listPresentdetail and listMyCredit; it only
 * stores what its setters receive.
 */
package com.telnedex.wallet.api;

import java.io.Serializable;

public class PresentdetailInfo implements Serializable {
	private String shareaccount;
	private String type;
	private String weekday;
	/**
	 * Date and weekday are separate Strings; nothing here keeps them consistent.
	 */
	private String presentdate;
	/**
	 * Boxed Double, so it is null when unset.
	 */
	private Double amount;
	private String descriptiones;
	
	public String getShareaccount() {
		return shareaccount;
	}

	public void setShareaccount(String shareaccount) {
		this.shareaccount = shareaccount;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getWeekday() {
		return weekday;
	}

	public void setWeekday(String weekday) {
		this.weekday = weekday;
	}

	public String getPresentdate() {
		return presentdate;
	}

	public void setPresentdate(String presentdate) {
		this.presentdate = presentdate;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public String getDescriptiones() {
		return descriptiones;
	}

	public void setDescriptiones(String descriptiones) {
		this.descriptiones = descriptiones;
	}
}
