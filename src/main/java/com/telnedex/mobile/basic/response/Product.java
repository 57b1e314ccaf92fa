/*
 * Describes one product offer as plain mutable properties with a nested list of Scenario objects.
 * Values pass through the setters and getters unchanged, with no validation, defaults or copying,
 * so every field is null until set.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;
import java.util.List;

public class Product implements Serializable{
	
	private String riskName;   
	private String insurdurl; 
	/**
	 * riskCode, partnerCode and itemTypeCode are kept apart from riskName and itemTypeName.
	 * Nothing derives a name from its code or the reverse, so each pair has to be filled together.
	 */
	private String riskCode;   
	private String partnerCode;   
	private String itemTitle;   
	private String itemTypeCode;  
	private String itemTypeName;   
	private String desc;
	/**
	 * unitAmount, unitPremium, startDateDif and onDate are all text, so any arithmetic or date
	 * handling on them is left to the reader.
	 */
	private String unitAmount;   
	private String unitPremium;   
	private String startDateDif;
	private String onDate;
	private List<Scenario> scenarioList;
	
	public String getRiskName() {
		return riskName;
	}
	public void setRiskName(String riskName) {
		this.riskName = riskName;
	}
	public String getInsurdurl() {
		return insurdurl;
	}
	public void setInsurdurl(String insurdurl) {
		this.insurdurl = insurdurl;
	}
	public String getRiskCode() {
		return riskCode;
	}
	public void setRiskCode(String riskCode) {
		this.riskCode = riskCode;
	}
	public String getPartnerCode() {
		return partnerCode;
	}
	public void setPartnerCode(String partnerCode) {
		this.partnerCode = partnerCode;
	}
	public String getItemTitle() {
		return itemTitle;
	}
	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}
	public String getItemTypeCode() {
		return itemTypeCode;
	}
	public void setItemTypeCode(String itemTypeCode) {
		this.itemTypeCode = itemTypeCode;
	}
	public String getItemTypeName() {
		return itemTypeName;
	}
	public void setItemTypeName(String itemTypeName) {
		this.itemTypeName = itemTypeName;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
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
	public String getOnDate() {
		return onDate;
	}
	public void setOnDate(String onDate) {
		this.onDate = onDate;
	}
	/**
	 * Returns the stored list itself, so a caller modifying it changes this product's scenarios; a
	 * null list comes back as null, not as an empty list.
	 */
	public List<Scenario> getScenarioList() {
		return scenarioList;
	}
	public void setScenarioList(List<Scenario> scenarioList) {
		this.scenarioList = scenarioList;
	}
	
	
}
