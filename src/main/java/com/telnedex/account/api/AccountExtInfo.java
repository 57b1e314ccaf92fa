/*
 * Holds a user's extra attributes as a Serializable bean: channel membership, saleable insurers,
 * and staff record fields such as team, role and status. AccountInfo reaches one through its
 * extInfo field. Every field is a String or a boxed type that starts null, except special_partner,
 * which starts false. Nothing is validated.
 */
package com.telnedex.account.api;

import java.io.Serializable;

/**
 * What a user has beyond the account: big-V channel (vip_code, vipFlag "1" big-V / "2" its member),
 * the insurers it may sell (special_partner, special_partner_name as "P1,P2") and its staff record.
 */
public class AccountExtInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Links this record to its AccountInfo by value; nothing here checks that the two agree.
	 */
	private String account;
	private String vip_code;
	/**
	 * The flag values are strings, so compare them with "1".equals(vipFlag) rather than parsing.
	 * That form also returns false, instead of throwing, when the flag is null.
	 */
	private String vipFlag;
	/**
	 * A new object reads false here, not null. The setter still accepts null, after which unboxing
	 * the getter's result, for example in an if, throws NullPointerException.
	 */
	private Boolean special_partner = false;
	/**
	 * The names stay one string and the class never splits them; "P1,P2".split(",") gives two
	 * entries.
	 */
	private String special_partner_name;
	private String achievType;
	/**
	 * A boxed Double, so null (unset) is distinct from 0.0, and unboxing a null value throws.
	 */
	private Double upperRate;
	private String salemanNumber;
	private String salerRole;
	private String salerCategory;
	private String salerType;
	/**
	 * The getter and setter keep the spelling sssessmentType, so any mapping by property name must
	 * use that exact name.
	 */
	private String sssessmentType;
	private String teamTypeId;
	private String teamCode;
	private String teamCName;
	/**
	 * This and the fields after it are free text with no fixed set of values enforced here.
	 */
	private String makeCom;
	private String saleStatus;
	private String fromCompany;
	private String hrStatus;
	private String positionCode;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getVip_code() {
		return vip_code;
	}

	public void setVip_code(String vip_code) {
		this.vip_code = vip_code;
	}

	public String getVipFlag() {
		return vipFlag;
	}

	public void setVipFlag(String vipFlag) {
		this.vipFlag = vipFlag;
	}

	public Boolean getSpecial_partner() {
		return special_partner;
	}

	public void setSpecial_partner(Boolean special_partner) {
		this.special_partner = special_partner;
	}

	public String getSpecial_partner_name() {
		return special_partner_name;
	}

	public void setSpecial_partner_name(String special_partner_name) {
		this.special_partner_name = special_partner_name;
	}

	public String getAchievType() {
		return achievType;
	}

	public void setAchievType(String achievType) {
		this.achievType = achievType;
	}

	public Double getUpperRate() {
		return upperRate;
	}

	public void setUpperRate(Double upperRate) {
		this.upperRate = upperRate;
	}

	public String getSalemanNumber() {
		return salemanNumber;
	}

	public void setSalemanNumber(String salemanNumber) {
		this.salemanNumber = salemanNumber;
	}

	public String getSalerRole() {
		return salerRole;
	}

	public void setSalerRole(String salerRole) {
		this.salerRole = salerRole;
	}

	public String getSalerCategory() {
		return salerCategory;
	}

	public void setSalerCategory(String salerCategory) {
		this.salerCategory = salerCategory;
	}

	public String getSalerType() {
		return salerType;
	}

	public void setSalerType(String salerType) {
		this.salerType = salerType;
	}

	public String getSssessmentType() {
		return sssessmentType;
	}

	public void setSssessmentType(String sssessmentType) {
		this.sssessmentType = sssessmentType;
	}

	public String getTeamTypeId() {
		return teamTypeId;
	}

	public void setTeamTypeId(String teamTypeId) {
		this.teamTypeId = teamTypeId;
	}

	public String getTeamCode() {
		return teamCode;
	}

	public void setTeamCode(String teamCode) {
		this.teamCode = teamCode;
	}

	public String getTeamCName() {
		return teamCName;
	}

	public void setTeamCName(String teamCName) {
		this.teamCName = teamCName;
	}

	public String getMakeCom() {
		return makeCom;
	}

	public void setMakeCom(String makeCom) {
		this.makeCom = makeCom;
	}

	public String getSaleStatus() {
		return saleStatus;
	}

	public void setSaleStatus(String saleStatus) {
		this.saleStatus = saleStatus;
	}

	public String getFromCompany() {
		return fromCompany;
	}

	public void setFromCompany(String fromCompany) {
		this.fromCompany = fromCompany;
	}

	public String getHrStatus() {
		return hrStatus;
	}

	public void setHrStatus(String hrStatus) {
		this.hrStatus = hrStatus;
	}

	public String getPositionCode() {
		return positionCode;
	}

	public void setPositionCode(String positionCode) {
		this.positionCode = positionCode;
	}
}
