/*
 * Serializable record of four String fields, each with a plain getter and setter and no
 * validation; any field not set stays null.
 */
package com.telnedex.mobile.basic.request;

import java.io.Serializable;

/**
 * One Engage entry as the app and the insurer platform exchange it.
 */
public class Engage implements Serializable{

	private static final long serialVersionUID = 1L;

	private String riskType;
	/**
	 * Spelled clausecode in lower case, unlike clauseNo and clauseDesc, so its bean property name
	 * is clausecode.
	 */
	private String clausecode;
	private String clauseNo;
	private String clauseDesc;

	public String getRiskType() {
		return riskType;
	}

	public void setRiskType(String riskType) {
		this.riskType = riskType;
	}

	public String getClausecode() {
		return clausecode;
	}

	public void setClausecode(String clausecode) {
		this.clausecode = clausecode;
	}

	public String getClauseNo() {
		return clauseNo;
	}

	public void setClauseNo(String clauseNo) {
		this.clauseNo = clauseNo;
	}

	public String getClauseDesc() {
		return clauseDesc;
	}

	public void setClauseDesc(String clauseDesc) {
		this.clauseDesc = clauseDesc;
	}

}
