/*
 * Carries one quotation result as a mutable Serializable bean: private fields, each with a plain
 * getter and setter, set by callers and read back unchanged. Fields are declared in several blocks
 * between accessors, which Java allows because a method may use a field declared further down the
 * class. Only ticket, valid_ticket and credit start at 0, and every other field starts null. As in
 * ResOrderItem, BI and CI values are independent fields, and no method derives totals, discounts
 * or the payment amount from the others.
 */
package com.telnedex.mobile.basic.response;

import com.telnedex.wallet.api.TicketInfo;

import java.io.Serializable;
import java.util.List;

/**
 * @Title: ResQuotation.java
 * @Package com.telnedex.mobile.basic.response
 * @Description: 响应实体类
 */
public class ResQuotation implements Serializable {
    /**
     * These identifiers, like the query sequence numbers and quoteNo below, are plain Strings kept
     * as given, with no format or emptiness check.
     */
    private String checkNo;
    private String businessNo;
    private String checkCode;
    /**
     * Profit rates are Strings, not numbers. A caller must parse them and handle a value that does
     * not parse, since nothing here converts or checks them.
     */
    private String profitRateBI;
    private String profitRateCI;

    public String getProfitRateBI() {
        return profitRateBI;
    }

    public void setProfitRateBI(String profitRateBI) {
        this.profitRateBI = profitRateBI;
    }

    public String getProfitRateCI() {
        return profitRateCI;
    }

    public void setProfitRateCI(String profitRateCI) {
        this.profitRateCI = profitRateCI;
    }

    /**
     * getMinSumDiscount and getMaxSumDiscount read fields declared further down. These are
     * Strings, while sumDiscountBI and sumDiscountCI are Double. Nothing keeps the minimum at or
     * below the maximum, so a min of 0.9 with a max of 0.5 is stored as given.
     */
    public String getMinSumDiscount() {
        return minSumDiscount;
    }

    public void setMinSumDiscount(String minSumDiscount) {
        this.minSumDiscount = minSumDiscount;
    }

    public String getMaxSumDiscount() {
        return maxSumDiscount;
    }

    public void setMaxSumDiscount(String maxSumDiscount) {
        this.maxSumDiscount = maxSumDiscount;
    }

    /**
     * Reads insuranceFlag, which is declared later in the class; no allowed values are checked
     * here.
     */
    public String getInsuranceFlag() {
        return insuranceFlag;
    }

    public void setInsuranceFlag(String insuranceFlag) {
        this.insuranceFlag = insuranceFlag;
    }

    private String startDateBI;
    private String startHourBI;
    private String startDateCI;
    private String startHourCI;
    /**
     * Benchmark premiums are stored independently. benchmarkSumPremium is not computed, so setting
     * BI to 800.0 and CI to 200.0 leaves it null until its own setter runs.
     */
    private Double benchmarkBIPremium;
    private Double benchmarkCIPremium;
    private Double benchmarkSumPremium;
    /**
     * Discounts and premiums are boxed Double and null until set. Unboxing one on a fresh
     * instance, as in double d = getSumDiscountBI(), throws NullPointerException.
     */
    private Double sumDiscountBI;
    private Double sumDiscountCI;
    private Double sumPremiumBI;
    private Double sumPremiumCI;
    private Double sumPremium;
    private String querySequenceNo;
    private String querySequenceBZNo;
    /**
     * Null until set, and never computed from sumPremium, carShipTax or any discount.
     */
    private Double paymentAmt;
    /**
     * These three counters are initialized to 0, so int t = getTicket() works on a fresh instance.
     * The setters accept null, and after setTicket(null) the same line throws
     * NullPointerException.
     */
    private Integer ticket = 0;
    /**
     * The underscore carries into getValid_ticket and setValid_ticket, so JavaBeans introspection
     * names the property valid_ticket; renaming the accessors changes that name.
     */
    private Integer valid_ticket = 0;
    private Integer credit = 0;
    private List<ReinsureInfo> reinsureInfoList;
    private List<ClaimInfo> claimInfoList;
    /**
     * TicketInfo comes from the wallet api package. The list is stored and returned by reference,
     * so changes made through getUsedTickets() show in this object.
     */
    private List<TicketInfo> usedTickets;
    /**
     * Unlike ticket, quotaTicket has no initializer, so it is null until set.
     */
    private Integer quotaTicket;
    private String quoteNo;
    private Double carShipTax;
    private List<UnsupportKind> unsupportKindList;
    private String taxFlag;
    private String startTaxDate;
    private String preferentialPremium; //优惠金额
    private String preferentialFormula; //比例优惠公式
    private String lastPolicyEffectiveDate;
    private String lastPolicyExpireDate;
    private String minSumDiscount;
    private String maxSumDiscount;
    /**
     * A single object here, while ResOrderItem holds its engagements as a List of Engage. This
     * class does no conversion between the two.
     */
    private CcicEngages ccicEngages;
    private String insuranceFlag;
    private Double taxRate;
    private String premiumTaxFlag;
    private Double sumPurePremiumBI;
    private Double sumPurePremiumCI;
    private String newVehicleClass;
    private ThirdFeeInfo thirdFeeInfo;
    private Integer registTimes;
    private String sysInsuranceFlag;
    private String tfCheckCode;
    private String tfAnswer;

    public String getSysInsuranceFlag() {
        return sysInsuranceFlag;
    }

    public void setSysInsuranceFlag(String sysInsuranceFlag) {
        this.sysInsuranceFlag = sysInsuranceFlag;
    }

    public String getTfCheckCode() {
        return tfCheckCode;
    }

    public void setTfCheckCode(String tfCheckCode) {
        this.tfCheckCode = tfCheckCode;
    }

    public String getTfAnswer() {
        return tfAnswer;
    }

    public void setTfAnswer(String tfAnswer) {
        this.tfAnswer = tfAnswer;
    }

    /**
     * @Fields kindList : 承保类别
     */
    private List<KindList> kindList;

    /**
     * @Fields standardSumPremium : 标准保费
     */
    private Double standardSumPremium;

    /**
     * These accessors sit above the field they use. Declaration order has no effect on behaviour,
     * so moving fields or accessors within the class changes nothing.
     */
    public String getVehicleClaimType() {
        return vehicleClaimType;
    }

    public void setVehicleClaimType(String vehicleClaimType) {
        this.vehicleClaimType = vehicleClaimType;
    }

    private String vehicleClaimType;
    private String feeFloatRatio;
    /**
     * Null until set, like every list in this class, so callers iterating it must check for null
     * first.
     */
    private List<ExtendInfo> extendInfoList;
    /**
     * Boxed Double for each suffix, null until set, with no range check, so values such as 1.5 or
     * -0.2 are stored as given.
     */
    private Double ecompensationRateBI;
    private Double ecompensationRateCI;

    public String getBusinessNo() {
        return businessNo;
    }

    public void setBusinessNo(String businessNo) {
        this.businessNo = businessNo;
    }

    public String getCheckNo() {
        return checkNo;
    }

    public void setCheckNo(String checkNo) {
        this.checkNo = checkNo;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    /**
     * Returns the same list the setter received. Sharing it with a ResOrderItem through its
     * setKindList makes both objects see any later edits.
     */
    public List<KindList> getKindList() {
        return kindList;
    }

    public void setKindList(List<KindList> kindList) {
        this.kindList = kindList;
    }

    public Double getStandardSumPremium() {
        return standardSumPremium;
    }

    public void setStandardSumPremium(Double standardSumPremium) {
        this.standardSumPremium = standardSumPremium;
    }

    public Double getCarShipTax() {
        return carShipTax;
    }

    public void setCarShipTax(Double carShipTax) {
        this.carShipTax = carShipTax;
    }

    /**
     * sumPremium is tied neither to sumPremiumBI and sumPremiumCI nor to standardSumPremium or
     * benchmarkSumPremium; each getter returns only its own field.
     */
    public Double getSumPremium() {
        return sumPremium;
    }

    public void setSumPremium(Double sumPremium) {
        this.sumPremium = sumPremium;
    }

    public String getQuoteNo() {
        return quoteNo;
    }

    public void setQuoteNo(String quoteNo) {
        this.quoteNo = quoteNo;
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

    public Double getBenchmarkSumPremium() {
        return benchmarkSumPremium;
    }

    public void setBenchmarkSumPremium(Double benchmarkSumPremium) {
        this.benchmarkSumPremium = benchmarkSumPremium;
    }

    public Double getPaymentAmt() {
        return paymentAmt;
    }

    public void setPaymentAmt(Double paymentAmt) {
        this.paymentAmt = paymentAmt;
    }

    /**
     * Returns 0 on a fresh instance, or whatever was last set, including null.
     */
    public Integer getTicket() {
        return ticket;
    }

    public void setTicket(Integer ticket) {
        this.ticket = ticket;
    }

    public Integer getValid_ticket() {
        return valid_ticket;
    }

    public void setValid_ticket(Integer valid_ticket) {
        this.valid_ticket = valid_ticket;
    }

    public Integer getCredit() {
        return credit;
    }

    public void setCredit(Integer credit) {
        this.credit = credit;
    }

    /**
     * Returns the stored list itself, not a copy, and null if nothing was set.
     */
    public List<TicketInfo> getUsedTickets() {
        return usedTickets;
    }

    public void setUsedTickets(List<TicketInfo> usedTickets) {
        this.usedTickets = usedTickets;
    }

    public Integer getQuotaTicket() {
        return quotaTicket;
    }

    public void setQuotaTicket(Integer quotaTicket) {
        this.quotaTicket = quotaTicket;
    }

    public List<ReinsureInfo> getReinsureInfoList() {
        return reinsureInfoList;
    }

    public void setReinsureInfoList(List<ReinsureInfo> reinsureInfoList) {
        this.reinsureInfoList = reinsureInfoList;
    }

    public List<ClaimInfo> getClaimInfoList() {
        return claimInfoList;
    }

    public void setClaimInfoList(List<ClaimInfo> claimInfoList) {
        this.claimInfoList = claimInfoList;
    }

    public String getQuerySequenceNo() {
        return querySequenceNo;
    }

    public void setQuerySequenceNo(String querySequenceNo) {
        this.querySequenceNo = querySequenceNo;
    }

    public String getQuerySequenceBZNo() {
        return querySequenceBZNo;
    }

    public void setQuerySequenceBZNo(String querySequenceBZNo) {
        this.querySequenceBZNo = querySequenceBZNo;
    }

    public List<UnsupportKind> getUnsupportKindList() {
        return unsupportKindList;
    }

    public void setUnsupportKindList(List<UnsupportKind> unsupportKindList) {
        this.unsupportKindList = unsupportKindList;
    }

    public String getTaxFlag() {
        return taxFlag;
    }

    public void setTaxFlag(String taxFlag) {
        this.taxFlag = taxFlag;
    }

    public String getStartTaxDate() {
        return startTaxDate;
    }

    public void setStartTaxDate(String startTaxDate) {
        this.startTaxDate = startTaxDate;
    }

    public String getPreferentialPremium() {
        return preferentialPremium;
    }

    public void setPreferentialPremium(String preferentialPremium) {
        this.preferentialPremium = preferentialPremium;
    }

    public String getPreferentialFormula() {
        return preferentialFormula;
    }

    public void setPreferentialFormula(String preferentialFormula) {
        this.preferentialFormula = preferentialFormula;
    }

    public String getLastPolicyEffectiveDate() {
        return lastPolicyEffectiveDate;
    }

    public void setLastPolicyEffectiveDate(String lastPolicyEffectiveDate) {
        this.lastPolicyEffectiveDate = lastPolicyEffectiveDate;
    }

    public String getLastPolicyExpireDate() {
        return lastPolicyExpireDate;
    }

    public void setLastPolicyExpireDate(String lastPolicyExpireDate) {
        this.lastPolicyExpireDate = lastPolicyExpireDate;
    }

    public CcicEngages getCcicEngages() {
        return ccicEngages;
    }

    public void setCcicEngages(CcicEngages ccicEngages) {
        this.ccicEngages = ccicEngages;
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

    public String getPremiumTaxFlag() {
        return premiumTaxFlag;
    }

    public void setPremiumTaxFlag(String premiumTaxFlag) {
        this.premiumTaxFlag = premiumTaxFlag;
    }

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

    public ThirdFeeInfo getThirdFeeInfo() {
        return thirdFeeInfo;
    }

    public void setThirdFeeInfo(ThirdFeeInfo thirdFeeInfo) {
        this.thirdFeeInfo = thirdFeeInfo;
    }

    public Integer getRegistTimes() {
        return registTimes;
    }

    public void setRegistTimes(Integer registTimes) {
        this.registTimes = registTimes;
    }

    public String getFeeFloatRatio() {
        return feeFloatRatio;
    }

    public void setFeeFloatRatio(String feeFloatRatio) {
        this.feeFloatRatio = feeFloatRatio;
    }

    public List<ExtendInfo> getExtendInfoList() {
        return extendInfoList;
    }

    public void setExtendInfoList(List<ExtendInfo> extendInfoList) {
        this.extendInfoList = extendInfoList;
    }

    public Double getEcompensationRateBI() {
        return ecompensationRateBI;
    }

    public void setEcompensationRateBI(Double ecompensationRateBI) {
        this.ecompensationRateBI = ecompensationRateBI;
    }

    public Double getEcompensationRateCI() {
        return ecompensationRateCI;
    }

    public void setEcompensationRateCI(Double ecompensationRateCI) {
        this.ecompensationRateCI = ecompensationRateCI;
    }
}
