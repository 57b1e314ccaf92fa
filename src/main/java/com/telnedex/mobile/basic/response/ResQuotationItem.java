/*
 * Holds one quotation result as a plain serializable bean: premium totals with their net,
 * discounted and benchmark amounts split into BI and CI parts, plus the car, coverage kinds,
 * insured people, coupons and start dates. Each field is private and reached only through its own
 * getter and setter, with no checks, defaults or derived values, so any field never set reads back
 * as null. Money amounts are boxed Double, while dates, hours, flags and the preferential premium
 * are Strings, so callers must handle null and parse that text themselves.
 */
package com.telnedex.mobile.basic.response;

import com.telnedex.mobile.basic.request.InsuredInfo;
import com.telnedex.wallet.api.TicketInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 询价返回体
 * 
 */
public class ResQuotationItem implements Serializable {

	/**
	 * The class never creates or checks this number; it is stored exactly as the caller sets it.
	 */
	private String quoteNo; // 报价流水号
	private String partnerCode; // 合作商code
	private String partnerName; // 合作商名称

	private String quoteDate; // 报价时间

	/**
	 * Boxed Double, so null means no BI amount was set, which is not the same as a premium of
	 * zero; the same holds for every Double field here.
	 */
	private Double sumPremiumBI; // BI保费总金额

	private Double sumPremiumCI; // CI保费总金额

	/**
	 * Kept apart from the BI and CI sums; nothing in this class adds it into any total.
	 */
	private Double carShipTax; // 车船税

	/**
	 * 车辆信息
	 */
	private CarInfo carInfo;

	/**
	 * 报价险种详细
	 */
	private List<KindList> kindList;

	private String policyNoBI; // BI保单号

	/**
	 * The field and its accessors spell "NO" in upper case, unlike policyNoBI, so reflection-based
	 * mappers see the two property names as policyNoBI and policyNOCI.
	 */
	private String policyNOCI; // CI保单号

	/**
	 * Boxed Integer, so an unknown count stays null rather than zero.
	 */
	private Integer registTimes;	//已上牌次数
	
	/**
	 * Held as text, so any leading zeros in a code are kept.
	 */
	private String cityCode;	//市编码
	/**
	 * 被保险人信息
	 */
	private List<Insure> insuredList;

	/**
	 * 报价包Id
	 */
	private String packageId;

	/**
	 * 包名称
	 */
	private String packageName;

	/**
	 * BI即时生效标志
	 */
	private String instantInureFlagBI;

	/**
	 * CI即时生效标志
	 */
	private String instantInureFlagCI;

	/**
	 * 投保使用的优惠券
	 */
	private Integer quotaTicket;

	/**
	 * 有效的优惠券张数
	 */
	private Integer valid_ticket;

	/**
	 * 优惠保费
	 */
	private String preferentialPremium;

	/**
	 * 优惠公式
	 */
	private String preferentialFormula;

	/**
	 * BI净保费
	 */
	private Double sumPurePremiumBI;

	/**
	 * Net CI premium, the counterpart of sumPurePremiumBI, with the same nullable Double type.
	 */
	private Double sumPurePremiumCI;

	/**
	 * BI起保日期
	 */
	private String startDateBI;

	/**
	 * CI起保日期
	 */
	private String startDateCI;

	/**
	 * 税率
	 */
	private Double taxRate;

	/**
	 * 被保险人信息列表
	 */
	private List<InsuredInfo> insuredInfoList;
	
	/**
	 * 已使用的优惠券
	 */
	private List<TicketInfo> usedTickets;
	
	/**
	 * BI起保时间
	 */
	private String startHourBI;
	
	/**
	 * CI起保时间
	 */
	private String startHourCI;
	
	/**
	 * 是否含税标识
	 */
	private String premiumTaxFlag;
	
	/**
	 * BI优惠后保费
	 */
	private Double sumDiscountBI;
	/**
	 * CI优惠后保费
	 */
	private Double sumDiscountCI;

	/**
	 * 总保费
	 */
	private Double sumPremium;

	/**
	 * 新车查询详情
	 */
	private String newVehicleClass;
	
	/**
	 * 基准总保费
	 */
    private Double benchmarkSumPremium;
    /**
	 * 基准BI保费
	 */
    private Double benchmarkBIPremium;
    /**
	 * 基准CI保费
	 */
    private Double benchmarkCIPremium;

	/**
	 * The three benchmark amounts have no link to sumPremium, sumPremiumBI or sumPremiumCI; each
	 * is stored exactly as given.
	 */
	public Double getBenchmarkSumPremium() {
		return benchmarkSumPremium;
	}

	public void setBenchmarkSumPremium(Double benchmarkSumPremium) {
		this.benchmarkSumPremium = benchmarkSumPremium;
	}

	public Double getBenchmarkBIPremium() {
		return benchmarkBIPremium;
	}

	public void setBenchmarkBIPremium(Double benchmarkBIPremium) {
		this.benchmarkBIPremium = benchmarkBIPremium;
	}

	public Double getBenchmarkCIPremium() {
		return benchmarkCIPremium;
	}

	public void setBenchmarkCIPremium(Double benchmarkCIPremium) {
		this.benchmarkCIPremium = benchmarkCIPremium;
	}

	/**
	 * Returns the stored list itself, so a caller that changes it changes this quote too; every
	 * list getter here works the same way.
	 */
	public List<InsuredInfo> getInsuredInfoList() {
		return insuredInfoList;
	}

	/**
	 * Keeps the caller's list reference as given, null included, so later changes made through
	 * that reference show up in this object.
	 */
	public void setInsuredInfoList(List<InsuredInfo> insuredInfoList) {
		this.insuredInfoList = insuredInfoList;
	}

	/**
	 * Holds the applied coupons as TicketInfo objects, unlike the Integer fields quotaTicket and
	 * valid_ticket.
	 */
	public List<TicketInfo> getUsedTickets() {
		return usedTickets;
	}
	public void setUsedTickets(List<TicketInfo> usedTickets) {
		this.usedTickets = usedTickets;
	}

	/**
	 * The hour is stored apart from startDateBI, so a reader must combine the two to get a full
	 * start time.
	 */
	public String getStartHourBI() {
		return startHourBI;
	}

	public void setStartHourBI(String startHourBI) {
		this.startHourBI = startHourBI;
	}

	public String getStartHourCI() {
		return startHourCI;
	}

	public void setStartHourCI(String startHourCI) {
		this.startHourCI = startHourCI;
	}

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getQuoteNo() {
		return quoteNo;
	}

	public void setQuoteNo(String quoteNo) {
		this.quoteNo = quoteNo;
	}

	public String getPartnerCode() {
		return partnerCode;
	}

	public void setPartnerCode(String partnerCode) {
		this.partnerCode = partnerCode;
	}

	public String getPartnerName() {
		return partnerName;
	}

	public void setPartnerName(String partnerName) {
		this.partnerName = partnerName;
	}

	public String getQuoteDate() {
		return quoteDate;
	}

	public void setQuoteDate(String quoteDate) {
		this.quoteDate = quoteDate;
	}

	/**
	 * The total is stored on its own and is not computed from the BI, CI and tax fields, so a
	 * caller that sets the parts must also set this total.
	 */
	public Double getSumPremium() {
		return sumPremium;
	}

	public void setSumPremium(Double sumPremium) {
		this.sumPremium = sumPremium;
	}

	public Double getSumPremiumBI() {
		return sumPremiumBI;
	}

	public void setSumPremiumBI(Double sumPremiumBI) {
		this.sumPremiumBI = sumPremiumBI;
	}

	public Double getSumPremiumCI() {
		return sumPremiumCI;
	}

	public void setSumPremiumCI(Double sumPremiumCI) {
		this.sumPremiumCI = sumPremiumCI;
	}

	public Double getCarShipTax() {
		return carShipTax;
	}

	public void setCarShipTax(Double carShipTax) {
		this.carShipTax = carShipTax;
	}

	public String getStartDateBI() {
		return startDateBI;
	}

	public void setStartDateBI(String startDateBI) {
		this.startDateBI = startDateBI;
	}

	public String getStartDateCI() {
		return startDateCI;
	}

	public void setStartDateCI(String startDateCI) {
		this.startDateCI = startDateCI;
	}

	public String getPolicyNoBI() {
		return policyNoBI;
	}

	public void setPolicyNoBI(String policyNoBI) {
		this.policyNoBI = policyNoBI;
	}

	public String getPolicyNOCI() {
		return policyNOCI;
	}

	public void setPolicyNOCI(String policyNOCI) {
		this.policyNOCI = policyNOCI;
	}

	public CarInfo getCarInfo() {
		return carInfo;
	}

	public void setCarInfo(CarInfo carInfo) {
		this.carInfo = carInfo;
	}

	public List<KindList> getKindList() {
		return kindList;
	}

	public void setKindList(List<KindList> kindList) {
		this.kindList = kindList;
	}

	/**
	 * insuredList holds Insure objects while insuredInfoList holds InsuredInfo objects from the
	 * request package; the two lists are kept independently.
	 */
	public List<Insure> getInsuredList() {
		return insuredList;
	}

	public void setInsuredList(List<Insure> insuredList) {
		this.insuredList = insuredList;
	}

	public String getInstantInureFlagBI() {
		return instantInureFlagBI;
	}

	public void setInstantInureFlagBI(String instantInureFlagBI) {
		this.instantInureFlagBI = instantInureFlagBI;
	}

	public String getInstantInureFlagCI() {
		return instantInureFlagCI;
	}

	public void setInstantInureFlagCI(String instantInureFlagCI) {
		this.instantInureFlagCI = instantInureFlagCI;
	}

	public Integer getQuotaTicket() {
		return quotaTicket;
	}

	public void setQuotaTicket(Integer quotaTicket) {
		this.quotaTicket = quotaTicket;
	}

	/**
	 * The accessor names keep the underscore, so bean-style mappers see a property named
	 * valid_ticket.
	 */
	public Integer getValid_ticket() {
		return valid_ticket;
	}

	public void setValid_ticket(Integer valid_ticket) {
		this.valid_ticket = valid_ticket;
	}

	public String getPreferentialPremium() {
		return preferentialPremium;
	}

	/**
	 * Text rather than a Double, so it must be parsed before any arithmetic with the Double
	 * amounts.
	 */
	public void setPreferentialPremium(String preferentialPremium) {
		this.preferentialPremium = preferentialPremium;
	}

	public String getPreferentialFormula() {
		return preferentialFormula;
	}

	public void setPreferentialFormula(String preferentialFormula) {
		this.preferentialFormula = preferentialFormula;
	}

	public Double getSumPurePremiumBI() {
		return sumPurePremiumBI;
	}

	public void setSumPurePremiumBI(Double sumPurePremiumBI) {
		this.sumPurePremiumBI = sumPurePremiumBI;
	}

	public Double getSumPurePremiumCI() {
		return sumPurePremiumCI;
	}

	public void setSumPurePremiumCI(Double sumPurePremiumCI) {
		this.sumPurePremiumCI = sumPurePremiumCI;
	}

	public Double getTaxRate() {
		return taxRate;
	}

	public void setTaxRate(Double taxRate) {
		this.taxRate = taxRate;
	}

	/**
	 * Free text; the class does not check it against taxRate or any amount.
	 */
	public String getPremiumTaxFlag() {
		return premiumTaxFlag;
	}

	public void setPremiumTaxFlag(String premiumTaxFlag) {
		this.premiumTaxFlag = premiumTaxFlag;
	}

	/**
	 * Discounted amounts are stored as given; nothing here checks them against sumPremiumBI or
	 * sumPremiumCI.
	 */
	public Double getSumDiscountCI() {
		return sumDiscountCI;
	}

	public void setSumDiscountCI(Double sumDiscountCI) {
		this.sumDiscountCI = sumDiscountCI;
	}

	public Double getSumDiscountBI() {
		return sumDiscountBI;
	}

	public void setSumDiscountBI(Double sumDiscountBI) {
		this.sumDiscountBI = sumDiscountBI;
	}

	public String getNewVehicleClass() {
		return newVehicleClass;
	}

	public void setNewVehicleClass(String newVehicleClass) {
		this.newVehicleClass = newVehicleClass;
	}
	/**
	 * A null result means the count was never set.
	 */
	public Integer getRegistTimes() {
		return registTimes;
	}

	public void setRegistTimes(Integer registTimes) {
		this.registTimes = registTimes;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
}
