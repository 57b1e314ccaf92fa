/*
 * Serializable row bean of twenty-three fields with plain accessors and no logic; ResListDepoist
 * carries lists of it. Strings hold the identifiers, names, dates and codes, and boxed Doubles
 * hold the amount, the two proportions and the three premiums. Nothing is computed, checked or
 * kept consistent between fields, so whatever the producer sets is what a reader sees.
 */
package com.telnedex.wallet.api;

import java.io.Serializable;

/**
 * One gold-bean deposit (draw) of an account: commission of an order (owner, sharedOne,
 * sharedTwo, vipOne, vipTwo), reward, vip, correction or silver conversion. amount in yuan.
 */
public class DepoistInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * depoistNo is a string key. Nothing here checks that it is set or unique.
	 */
	private String depoistNo;
	private String account;
	private String orderid;
	private String type;
	private String status;
	/**
	 * amount, the proportions and the premiums are boxed Doubles, null until set, so any
	 * arithmetic on them must handle null first.
	 */
	private Double amount;
	/**
	 * The proportions sit beside the premiums, and the class computes nothing from them, so amount
	 * is never checked against premiumBI times biProportion.
	 */
	private Double biProportion;
	private Double ciProportion;
	/**
	 * parter_no and partnerName are separate strings, and nothing keeps them consistent with each
	 * other.
	 */
	private String parter_no;
	/**
	 * shared_account is stored independently of account; it may equal it, differ from it, or be
	 * null.
	 */
	private String shared_account;
	private String partnerName;
	private String carOwner;
	private String licenseNo;
	/**
	 * prdDate is a plain string with no format check or parsing.
	 */
	private String prdDate;
	private Double premiumBI;
	private Double premiumCI;
	/**
	 * sumPremium is stored as given, not derived from premiumBI plus premiumCI. Setting those to
	 * 800.0 and 200.0 leaves sumPremium null until it is set itself.
	 */
	private Double sumPremium;
	private String vip_cod;
	private String cityCode;
	private String accidentType;
	/**
	 * appID is a free string, separate from every other identifier here.
	 */
	private String appID;
	private String description;
	/**
	 * Like prdDate, create_date is text whose format depends on the producer.
	 */
	private String create_date;

	public String getDepoistNo() {
		return depoistNo;
	}

	public void setDepoistNo(String depoistNo) {
		this.depoistNo = depoistNo;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public Double getBiProportion() {
		return biProportion;
	}

	public void setBiProportion(Double biProportion) {
		this.biProportion = biProportion;
	}

	public Double getCiProportion() {
		return ciProportion;
	}

	public void setCiProportion(Double ciProportion) {
		this.ciProportion = ciProportion;
	}

	public String getParter_no() {
		return parter_no;
	}

	public void setParter_no(String parter_no) {
		this.parter_no = parter_no;
	}

	public String getShared_account() {
		return shared_account;
	}

	public void setShared_account(String shared_account) {
		this.shared_account = shared_account;
	}

	public String getPartnerName() {
		return partnerName;
	}

	public void setPartnerName(String partnerName) {
		this.partnerName = partnerName;
	}

	public String getCarOwner() {
		return carOwner;
	}

	public void setCarOwner(String carOwner) {
		this.carOwner = carOwner;
	}

	public String getLicenseNo() {
		return licenseNo;
	}

	public void setLicenseNo(String licenseNo) {
		this.licenseNo = licenseNo;
	}

	public String getPrdDate() {
		return prdDate;
	}

	public void setPrdDate(String prdDate) {
		this.prdDate = prdDate;
	}

	public Double getPremiumBI() {
		return premiumBI;
	}

	public void setPremiumBI(Double premiumBI) {
		this.premiumBI = premiumBI;
	}

	public Double getPremiumCI() {
		return premiumCI;
	}

	public void setPremiumCI(Double premiumCI) {
		this.premiumCI = premiumCI;
	}

	public Double getSumPremium() {
		return sumPremium;
	}

	public void setSumPremium(Double sumPremium) {
		this.sumPremium = sumPremium;
	}

	public String getVip_cod() {
		return vip_cod;
	}

	public void setVip_cod(String vip_cod) {
		this.vip_cod = vip_cod;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getAccidentType() {
		return accidentType;
	}

	public void setAccidentType(String accidentType) {
		this.accidentType = accidentType;
	}

	public String getAppID() {
		return appID;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
}
