/*
 * Describes one platform user as a Serializable bean. It covers sign-in identifiers, profile,
 * certification state, the upline and a level. It nests an AccountExtInfo in extInfo and holds the
 * level as an AccountLevel enum. Dates and codes are stored as strings and never parsed or checked
 * here. Every field starts null.
 */
package com.telnedex.account.api;

import java.io.Serializable;

/**
 * A user of the platform: sign-in names (account, login code, phone, WeChat), profile, real-name
 * certification (audit_status null/"0" open or refused, "1" under review, "2" passed), the upline
 * (parent) and the member level. create_date and birthday are "yyyy-MM-dd HH:mm:ss" texts.
 */
public class AccountInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable when the class is edited in
	 * ways that stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String account;
	private String loginCode;
	private String name;
	private String nickname;
	/**
	 * This is the profile phone; each BankInfo keeps its own separate cellphone.
	 */
	private String cellphone;
	private String id_card;
	private String id_card_posit_no;
	private String id_card_back_no;
	private String identify_valid;
	/**
	 * The codes are strings; "2".equals(audit_status) tests for passed and returns false, without
	 * throwing, when the value is null.
	 */
	private String audit_status;
	private String remarks;
	private String imgno;
	private String appID;
	/**
	 * Holds another user's account value, not an object, so the upline has to be looked up by that
	 * key.
	 */
	private String parent;
	private String province;
	private String city;
	private String area;
	/**
	 * In this fixed-width, most-significant-first format, plain string comparison orders values by
	 * time, provided every value keeps the full pattern.
	 */
	private String create_date;
	/**
	 * A boxed Boolean, so it has three states: true, false and unset (null).
	 */
	private Boolean first_single;
	/**
	 * AccountLevel declares Level0 to Level9 in order, so level.ordinal() equals the level number
	 * (Level3 gives 3); a null level has no ordinal.
	 */
	private AccountLevel level;
	private Gender gender;
	private String birthday;
	private String signname;
	private String userTypeName;
	private String wechat_no;
	private String wechat_openid;
	/**
	 * Null until set; nothing here creates the nested object, so callers must check for null
	 * before reading it.
	 */
	private AccountExtInfo extInfo;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getLoginCode() {
		return loginCode;
	}

	public void setLoginCode(String loginCode) {
		this.loginCode = loginCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public String getId_card() {
		return id_card;
	}

	public void setId_card(String id_card) {
		this.id_card = id_card;
	}

	public String getId_card_posit_no() {
		return id_card_posit_no;
	}

	public void setId_card_posit_no(String id_card_posit_no) {
		this.id_card_posit_no = id_card_posit_no;
	}

	public String getId_card_back_no() {
		return id_card_back_no;
	}

	public void setId_card_back_no(String id_card_back_no) {
		this.id_card_back_no = id_card_back_no;
	}

	public String getIdentify_valid() {
		return identify_valid;
	}

	public void setIdentify_valid(String identify_valid) {
		this.identify_valid = identify_valid;
	}

	public String getAudit_status() {
		return audit_status;
	}

	public void setAudit_status(String audit_status) {
		this.audit_status = audit_status;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getImgno() {
		return imgno;
	}

	public void setImgno(String imgno) {
		this.imgno = imgno;
	}

	public String getAppID() {
		return appID;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public Boolean getFirst_single() {
		return first_single;
	}

	public void setFirst_single(Boolean first_single) {
		this.first_single = first_single;
	}

	public AccountLevel getLevel() {
		return level;
	}

	public void setLevel(AccountLevel level) {
		this.level = level;
	}

	public Gender getGender() {
		return gender;
	}

	public void setGender(Gender gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getSignname() {
		return signname;
	}

	public void setSignname(String signname) {
		this.signname = signname;
	}

	public String getUserTypeName() {
		return userTypeName;
	}

	public void setUserTypeName(String userTypeName) {
		this.userTypeName = userTypeName;
	}

	public String getWechat_no() {
		return wechat_no;
	}

	public void setWechat_no(String wechat_no) {
		this.wechat_no = wechat_no;
	}

	public String getWechat_openid() {
		return wechat_openid;
	}

	public void setWechat_openid(String wechat_openid) {
		this.wechat_openid = wechat_openid;
	}

	public AccountExtInfo getExtInfo() {
		return extInfo;
	}

	public void setExtInfo(AccountExtInfo extInfo) {
		this.extInfo = extInfo;
	}
}
