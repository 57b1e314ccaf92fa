/*
 * Holds one engage entry: a name, content, a clausecode, a riskType and two flags. All six are
 * Strings behind plain getters and setters that store values as given.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * One EngageInfo entry as the app and the insurer platform exchange it.
 */
public class EngageInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	private String engageName;
	private String engageContent;
	private String clausecode;
	private String riskType;
	/**
	 * Both flags are Strings, not booleans, so any value is kept as given. Their properties are
	 * named isUpdate and isUsed, through getIsUpdate and getIsUsed.
	 */
	private String isUpdate;
	private String isUsed;

	public String getEngageName() {
		return engageName;
	}

	public void setEngageName(String engageName) {
		this.engageName = engageName;
	}

	public String getEngageContent() {
		return engageContent;
	}

	public void setEngageContent(String engageContent) {
		this.engageContent = engageContent;
	}

	public String getClausecode() {
		return clausecode;
	}

	public void setClausecode(String clausecode) {
		this.clausecode = clausecode;
	}

	public String getRiskType() {
		return riskType;
	}

	public void setRiskType(String riskType) {
		this.riskType = riskType;
	}

	public String getIsUpdate() {
		return isUpdate;
	}

	public void setIsUpdate(String isUpdate) {
		this.isUpdate = isUpdate;
	}

	public String getIsUsed() {
		return isUsed;
	}

	public void setIsUsed(String isUsed) {
		this.isUsed = isUsed;
	}

}
