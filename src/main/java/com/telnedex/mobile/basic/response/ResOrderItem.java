/*
 * Carries one order as a mutable Serializable bean: private fields, each with a plain getter and
 * setter, filled by callers and read back unchanged. No method computes, validates or defaults
 * anything, so every field starts null and each getter returns exactly the value or reference last
 * passed to its setter. Many values come in pairs told apart by a BI or CI suffix: premiums, start
 * and end dates and hours, payment and policy numbers, flags and opinions. Each pair is two
 * independent fields, and no rule links them to each other or to the unsuffixed totals.
 */
package com.telnedex.mobile.basic.response;

import com.telnedex.mobile.basic.request.Engage;

import java.io.Serializable;
import java.util.List;

/**
 * @Title: ResOrderItem.java
 * @Package com.telnedex.mobile.basic.response
 * @Description: 订单实体类
 */
public class ResOrderItem implements Serializable {
    /**
     * Identifiers and codes are kept as String, so no format, length or emptiness check is made;
     * an empty string and null are stored and returned exactly as given.
     */
    private String userId;
    private String cityCode;
    private String orderNo;
    private String quotaNo;
    private String partnerCode;
    private String partnerName;
    private String orderDate;
    /**
     * Totals are boxed Double and null until set, so double p = getSumPremium() on a fresh
     * instance throws NullPointerException. sumPremium is never derived here: after
     * setSumPremiumBI(1000.0) and setSumPremiumCI(500.0) it is still null until its own setter
     * runs.
     */
    private Double sumPremium;
    private Double sumPurePremiumBI;
    private Double sumPurePremiumCI;
    private Double taxRate;
    private Double carShipTax;
    /**
     * Dates and hours are separate String fields for each suffix and are never parsed here.
     * Combining or comparing them is left to callers, and a start later than its end is not
     * rejected.
     */
    private String startDateBI;
    private String startHourBI;
    private String startDateCI;
    private String startHourCI;
    private String paymentNoBI;
    private String paymentNoCI;
    private Double sumPremiumBI;
    private Double sumPremiumCI;
    /**
     * Nested objects and lists are held by reference and nothing here allocates them, so each is
     * null until set rather than empty; callers must check for null before iterating or reading
     * into them.
     */
    private CarInfo carInfo;
    /**
     * The setter stores the caller's list itself and the getter hands that same list back. Adding
     * an element through getInsuredList() therefore changes this order and any other object
     * holding that list.
     */
    private List<Insured> insuredList;
    private List<KindList> kindList;
    private ShippingInfo shippingInfo;
    private String receiverType;
    private FeeRecord feeRecord;
    private String orderStatus;
    private String policyNoBI;
    /**
     * Spelled with a capital NO, unlike policyNoBI. Its accessors keep that spelling, so JavaBeans
     * introspection names the property policyNOCI, and renaming the field or its accessors changes
     * the name that any bean-based mapping sees.
     */
    private String policyNOCI;
    private String endDateBI;
    private String endHourBI;
    private String endDateCI;
    private String endHourCI;
    private String instantInureFlagBI;
    private String instantInureFlagCI;
    private String underwriteOpinionBI;
    private String underwriteOpinionCI;
    private String premiumTaxFlag;
    private String newVehicleClass;
    private ThirdFeeInfo thirdFeeInfo;
    private String orderQueryPastDate;
    /**
     * Engage is imported from the request package, so the element type of this list is the same
     * class used on the request side.
     */
    private List<Engage> engageList;
    private String insuranceFlag;
    /**
     * Boxed Integer, null until set: int n = getRegistTimes() on a fresh instance throws
     * NullPointerException.
     */
    private Integer registTimes;
    private String sysInsuranceFlag;
    private String vehicleClaimType;

    /**
     * Accessors do not follow field order. Each one reads or writes only its own field and has no
     * side effect, so they can be called in any order and any number of times.
     */
    public String getOrderQueryPastDate() {
        return orderQueryPastDate;
    }

    public void setOrderQueryPastDate(String orderQueryPastDate) {
        this.orderQueryPastDate = orderQueryPastDate;
    }

    public String getInsuranceFlag() {
        return insuranceFlag;
    }

    public void setInsuranceFlag(String insuranceFlag) {
        this.insuranceFlag = insuranceFlag;
    }

    public List<Engage> getEngageList() {
        return engageList;
    }

    public void setEngageList(List<Engage> engageList) {
        this.engageList = engageList;
    }

    public String getPaymentNoCI() {
        return paymentNoCI;
    }

    public void setPaymentNoCI(String paymentNoCI) {
        this.paymentNoCI = paymentNoCI;
    }

    public String getPaymentNoBI() {
        return paymentNoBI;
    }

    public void setPaymentNoBI(String paymentNoBI) {
        this.paymentNoBI = paymentNoBI;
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

    public String getEndDateBI() {
        return endDateBI;
    }

    public void setEndDateBI(String endDateBI) {
        this.endDateBI = endDateBI;
    }

    public String getEndHourBI() {
        return endHourBI;
    }

    public void setEndHourBI(String endHourBI) {
        this.endHourBI = endHourBI;
    }

    public String getEndDateCI() {
        return endDateCI;
    }

    public void setEndDateCI(String endDateCI) {
        this.endDateCI = endDateCI;
    }

    public String getEndHourCI() {
        return endHourCI;
    }

    public void setEndHourCI(String endHourCI) {
        this.endHourCI = endHourCI;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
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

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    /**
     * Returns null, not 0.0, when nothing was set. Summing the BI and CI premiums in a caller
     * needs a null check on each operand first.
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

    public List<Insured> getInsuredList() {
        return insuredList;
    }

    public void setInsuredList(List<Insured> insuredList) {
        this.insuredList = insuredList;
    }

    public List<KindList> getKindList() {
        return kindList;
    }

    /**
     * KindList is the same element type that ResQuotation uses, so a quotation's list can be
     * passed here by reference. Both objects then share it, and later edits through either are
     * seen by the other.
     */
    public void setKindList(List<KindList> kindList) {
        this.kindList = kindList;
    }

    public ShippingInfo getShippingInfo() {
        return shippingInfo;
    }

    public void setShippingInfo(ShippingInfo shippingInfo) {
        this.shippingInfo = shippingInfo;
    }

    public String getReceiverType() {
        return receiverType;
    }

    public void setReceiverType(String receiverType) {
        this.receiverType = receiverType;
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

    public String getUnderwriteOpinionCI() {
        return underwriteOpinionCI;
    }

    public void setUnderwriteOpinionCI(String underwriteOpinionCI) {
        this.underwriteOpinionCI = underwriteOpinionCI;
    }

    public String getUnderwriteOpinionBI() {
        return underwriteOpinionBI;
    }

    public void setUnderwriteOpinionBI(String underwriteOpinionBI) {
        this.underwriteOpinionBI = underwriteOpinionBI;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public FeeRecord getFeeRecord() {
        return feeRecord;
    }

    public void setFeeRecord(FeeRecord feeRecord) {
        this.feeRecord = feeRecord;
    }

    public String getQuotaNo() {
        return quotaNo;
    }

    public void setQuotaNo(String quotaNo) {
        this.quotaNo = quotaNo;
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

    public String getSysInsuranceFlag() {
        return sysInsuranceFlag;
    }

    public void setSysInsuranceFlag(String sysInsuranceFlag) {
        this.sysInsuranceFlag = sysInsuranceFlag;
    }

    public String getVehicleClaimType() {
        return vehicleClaimType;
    }

    public void setVehicleClaimType(String vehicleClaimType) {
        this.vehicleClaimType = vehicleClaimType;
    }
}
