/*
 * Describes one product: risk code and name, the partner code it belongs to, an item title, an
 * item type as code plus name, a free-text description, an onDate kept as an unparsed string, and
 * a list of Scenario entries. Each value is stored and returned as given.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;
import java.util.List;

/**
 * One ProductNew entry as the app and the insurer platform exchange it.
 */
public class ProductNew implements Serializable{

	private static final long serialVersionUID = 1L;

	private String riskCode;
	private String riskName;
	private String partnerCode;
	private String itemTitle;
	private String itemTypeCode;
	private String itemTypeName;
	private String desc;
	private String onDate;
	/**
	 * The setter keeps the caller's list reference and the getter hands back that same list.
	 * Adding to or clearing the returned list therefore changes this object, and null means no
	 * list at all rather than an empty one.
	 */
	private List<Scenario> scenarioList;

	public String getRiskCode() {
		return riskCode;
	}

	public void setRiskCode(String riskCode) {
		this.riskCode = riskCode;
	}

	public String getRiskName() {
		return riskName;
	}

	public void setRiskName(String riskName) {
		this.riskName = riskName;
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

	public String getOnDate() {
		return onDate;
	}

	public void setOnDate(String onDate) {
		this.onDate = onDate;
	}

	public List<Scenario> getScenarioList() {
		return scenarioList;
	}

	public void setScenarioList(List<Scenario> scenarioList) {
		this.scenarioList = scenarioList;
	}

}
