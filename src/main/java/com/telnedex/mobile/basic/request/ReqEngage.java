/*
 * Bundles a quote number, four text codes and two lists into one mutable bean. The setters store,
 * and the getters return, the same objects without copying or checking them, so any value left
 * unset is null.
 */
package com.telnedex.mobile.basic.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;
import java.util.List;

/**
 * Request of the Engage command: the app sends it to the gateway, which passes it on to the insurer platform.
 */
public class ReqEngage extends Parameter implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * The list is kept by reference, so adding to the list that was passed in, or to the one the
	 * getter returns, also changes this request; insuredInfoList behaves the same way.
	 */
	private List<Insureds> insuredList;
	private String quoteNo;
	private String areaCode;
	private String feeChangeFlag;
	private String runAreaCode;
	private List<InsuredInfo> insuredInfoList;

	public List<Insureds> getInsuredList() {
		return insuredList;
	}

	public void setInsuredList(List<Insureds> insuredList) {
		this.insuredList = insuredList;
	}

	public String getQuoteNo() {
		return quoteNo;
	}

	public void setQuoteNo(String quoteNo) {
		this.quoteNo = quoteNo;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getFeeChangeFlag() {
		return feeChangeFlag;
	}

	public void setFeeChangeFlag(String feeChangeFlag) {
		this.feeChangeFlag = feeChangeFlag;
	}

	public String getRunAreaCode() {
		return runAreaCode;
	}

	public void setRunAreaCode(String runAreaCode) {
		this.runAreaCode = runAreaCode;
	}

	public List<InsuredInfo> getInsuredInfoList() {
		return insuredInfoList;
	}

	public void setInsuredInfoList(List<InsuredInfo> insuredInfoList) {
		this.insuredInfoList = insuredInfoList;
	}

}
