/*
 * Holds the fields of one kind entry as plain mutable properties; despite the List in its name it
 * contains no collection. Its values are neither checked nor derived from each other.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;

public class KindList  implements Serializable{
	
	private String kindCode;   
	private String       kindName;
	/**
	 * premium and unitAmount are Strings while amount and benchmarkPremium are Doubles. Comparing
	 * premium with benchmarkPremium therefore needs the text parsed first, and nothing here keeps
	 * the two consistent.
	 */
	private String       premium;   
	/**
	 * A boxed Integer that may be null; unboxing it to int then throws NullPointerException.
	 */
	private Integer      quantity;   
	private String       unitAmount;   
	private String       specailFlag;   
	private Double       amount;
	private String       modeCode;
	private Double       benchmarkPremium;
	
	public Double getBenchmarkPremium() {
		return benchmarkPremium;
	}
	public void setBenchmarkPremium(Double benchmarkPremium) {
		this.benchmarkPremium = benchmarkPremium;
	}
	public String getSpecailFlag() {
		return specailFlag;
	}
	public void setSpecailFlag(String specailFlag) {
		this.specailFlag = specailFlag;
	}
	public String getUnitAmount() {
		return unitAmount;
	}
	public void setUnitAmount(String unitAmount) {
		this.unitAmount = unitAmount;
	}
	public Integer getQuantity() {
		return quantity;
	}
	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}
	public String getKindName() {
		return kindName;
	}
	public void setKindName(String kindName) {
		this.kindName = kindName;
	}
	public String getPremium() {
		return premium;
	}
	public void setPremium(String premium) {
		this.premium = premium;
	}
	public String getKindCode() {
		return kindCode;
	}
	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}
	public Double getAmount() {
		return amount;
	}
	public void setAmount(Double amount) {
		this.amount = amount;
	}
	public String getModeCode() {
		return modeCode;
	}
	public void setModeCode(String modeCode) {
		this.modeCode = modeCode;
	}
	
}
