/*
 * Holds one coupon rule as a serializable bean, returned by ActivityMgrApi.getRuleBasics for a
 * vipCode, areaCode, partnerCode and riskType; activityCode points to the offer whose
 * Rule_BFMDSJDInfo bands set the coupon amounts.
 */
package com.telnedex.activity.api;

import java.io.Serializable;

/**
 * The coupon rule of an offer (activityCode) for a big-V (vipCode), area and partner: riskType "bi", "ci" or
 * "bici" says which premium counts; allowUse "1" switches it on.
 */
public class RuleBasicsInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String activityCode;
    private String vipCode;
    private String areaCode;
    private String partnerCode;
    /**
     * Plain text, so the setter stores any value, not only bi, ci or bici.
     */
    private String riskType;
    /**
     * A text flag, not a boolean; "1" switches the rule on, and the field is null until set.
     */
    private String allowUse;

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public String getVipCode() {
        return vipCode;
    }

    public void setVipCode(String vipCode) {
        this.vipCode = vipCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public String getRiskType() {
        return riskType;
    }

    public void setRiskType(String riskType) {
        this.riskType = riskType;
    }

    public String getAllowUse() {
        return allowUse;
    }

    public void setAllowUse(String allowUse) {
        this.allowUse = allowUse;
    }
}
