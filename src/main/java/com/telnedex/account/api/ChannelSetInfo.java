/*
 * Holds one channel's settings as plain string properties. They cover identity (vipCode, vipName,
 * appID), agency and sale channel, two settlement periods, the totalType and progressive flags,
 * and the upper login code. No field has a default and nothing is validated, so any setting left
 * unset reads as null.
 */
package com.telnedex.account.api;

import java.io.Serializable;

/**
 * A big-V channel's settings: settlement periods (achievType, upperAchievType: day/week/month/quarter),
 * totalType "1" BI/CI apart, progressive "1" banded, the upper (ground staff) login code.
 */
public class ChannelSetInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String vipCode;
	private String vipName;
	/**
	 * Has the same name and type as AccountInfo.appID.
	 */
	private String appID;
	private String agencyCode;
	private String agencyName;
	private String saleChannel;
	/**
	 * The period is text; achievType applies to the channel and upperAchievType to the upper, and
	 * either may be set without the other.
	 */
	private String achievType;
	private String upperAchievType;
	/**
	 * The flag is a string, so "1".equals(totalType) tests it, and any other value, including
	 * null, fails that test.
	 */
	private String totalType;
	/**
	 * Holds a login code, the same kind of value AccountInfo keeps in loginCode.
	 */
	private String upperCode;
	/**
	 * Tested like totalType, with "1".equals(progressive), which stays false for null.
	 */
	private String progressive;

	public String getVipCode() {
		return vipCode;
	}

	public void setVipCode(String vipCode) {
		this.vipCode = vipCode;
	}

	public String getVipName() {
		return vipName;
	}

	public void setVipName(String vipName) {
		this.vipName = vipName;
	}

	public String getAppID() {
		return appID;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public String getAgencyCode() {
		return agencyCode;
	}

	public void setAgencyCode(String agencyCode) {
		this.agencyCode = agencyCode;
	}

	public String getAgencyName() {
		return agencyName;
	}

	public void setAgencyName(String agencyName) {
		this.agencyName = agencyName;
	}

	public String getSaleChannel() {
		return saleChannel;
	}

	public void setSaleChannel(String saleChannel) {
		this.saleChannel = saleChannel;
	}

	public String getAchievType() {
		return achievType;
	}

	public void setAchievType(String achievType) {
		this.achievType = achievType;
	}

	public String getUpperAchievType() {
		return upperAchievType;
	}

	public void setUpperAchievType(String upperAchievType) {
		this.upperAchievType = upperAchievType;
	}

	public String getTotalType() {
		return totalType;
	}

	public void setTotalType(String totalType) {
		this.totalType = totalType;
	}

	public String getUpperCode() {
		return upperCode;
	}

	public void setUpperCode(String upperCode) {
		this.upperCode = upperCode;
	}

	public String getProgressive() {
		return progressive;
	}

	public void setProgressive(String progressive) {
		this.progressive = progressive;
	}
}
