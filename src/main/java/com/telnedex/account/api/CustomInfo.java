/*
 * Serializable bean holding one customer record of an account: phone, ID card, vehicle plate,
 * owner, frame and engine numbers, order and quote numbers, an amount, a ticket count, an area
 * code and a list of tags. Every accessor just reads or writes its field with no checks, so any
 * field may be null.
 */
package com.telnedex.account.api;

import java.io.Serializable;
import java.util.List;

public class CustomInfo implements Serializable {
	private String account;
	private String customsID;
	private String cellphone;
	private String id_card;
	private String frameno;
	private String enginerno;
	private String orderno;
	private String quotano;
	/**
	 * The date is kept as a String, so nothing here parses it or fixes its format.
	 */
	private String date;
    /**
     * Held as a Double, while CustomMgrApi.updateCustom takes the amount as an Integer.
     */
    private Double amount;
	private String licno;
	private String carowner;
	
	/**
	 * A count kept as an Integer, matching the ticket argument of CustomMgrApi.updateCustom.
	 */
	private Integer ticket;
	private String areaCode;
	
	public String getAreaCode() {
		return areaCode;
	}
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	public Double getAmount() {
		return amount;
	}
	public void setAmount(Double amount) {
		this.amount = amount;
	}
	public Integer getTicket() {
		return ticket;
	}
	public void setTicket(Integer ticket) {
		this.ticket = ticket;
	}
	public String getOrderno() {
		return orderno;
	}
	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}
	public String getQuotano() {
		return quotano;
	}
	public void setQuotano(String quotano) {
		this.quotano = quotano;
	}
	public String getId_card() {
		return id_card;
	}
	public void setId_card(String id_card) {
		this.id_card = id_card;
	}
	public String getFrameno() {
		return frameno;
	}
	public void setFrameno(String frameno) {
		this.frameno = frameno;
	}
	public String getEnginerno() {
		return enginerno;
	}
	public void setEnginerno(String enginerno) {
		this.enginerno = enginerno;
	}
	public String getCustomsID() {
		return customsID;
	}
	public void setCustomsID(String customsID) {
		this.customsID = customsID;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getLicno() {
		return licno;
	}
	public void setLicno(String licno) {
		this.licno = licno;
	}
	public String getCarowner() {
		return carowner;
	}
	public void setCarowner(String carowner) {
		this.carowner = carowner;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getCellphone() {
		return cellphone;
	}
	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}
	/**
	 * Returns the stored list itself, so a caller that changes it changes this bean too.
	 */
	public List<String> getTags() {
		return tags;
	}
	public void setTags(List<String> tags) {
		this.tags = tags;
	}
	/**
	 * Declared after its accessors; it stays null until setTags is called.
	 */
	private List<String> tags;
	
}
