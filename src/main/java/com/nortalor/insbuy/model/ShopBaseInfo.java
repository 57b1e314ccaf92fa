/*
 * Serializable data holder for a shop's number, name, account, VIP code, invite code, propaganda
 * text and mould number, all strings. Each field has a plain getter and setter that does no
 * validation, and toString prints every field for logging or debugging.
 */
package com.nortalor.insbuy.model;

import java.io.Serializable;

public class ShopBaseInfo implements Serializable {
	private String shopNo;
	private String shopName;
	private String account;
	private String vipCode;
	private String inviteCode;
    private String propaganda;
    private String mouldNo;
	/**
	 * All fields start as null until a setter or deserialization fills them.
	 */
	public String getShopNo() {
		return shopNo;
	}
	public void setShopNo(String shopNo) {
		this.shopNo = shopNo;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getVipCode() {
		return vipCode;
	}
	public void setVipCode(String vipCode) {
		this.vipCode = vipCode;
	}
	public String getInviteCode() {
		return inviteCode;
	}
	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}
	public String getPropaganda() {
		return propaganda;
	}
	public void setPropaganda(String propaganda) {
		this.propaganda = propaganda;
	}

	public String getMouldNo() {
		return mouldNo;
	}

	public void setMouldNo(String mouldNo) {
		this.mouldNo = mouldNo;
	}

	/**
	 * Prints all seven fields in declaration order, and any null field appears as the text null.
	 */
	@Override
	public String toString() {
		return "ShopBaseInfo [shopNo=" + shopNo + ", shopName=" + shopName + ", account=" + account + ", vipCode="
				+ vipCode + ", inviteCode=" + inviteCode + ", propaganda=" + propaganda + ", mouldNo=" + mouldNo + "]";
	}
}
