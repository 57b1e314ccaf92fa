/*
 * Holds one premium band of an offer's coupon rule as a serializable bean;
 * ActivityMgrApi.getRule_BFMDSJD returns all bands of an activityCode.
 */
package com.telnedex.activity.api;

import java.io.Serializable;

/**
 * One premium band of an offer: a premium from minPremium up to (not including) maxPremium may use amount coupons.
 */
public class Rule_BFMDSJDInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String activityCode;
    /**
     * The band is half-open, so a premium equal to maxPremium falls in the next band: with bands
     * 0–1000 and 1000–3000, 1000.0 takes the second band's amount.
     */
    private Double minPremium;
    private Double maxPremium;
    /**
     * An Integer count of coupons, null until set.
     */
    private Integer amount;

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public Double getMinPremium() {
        return minPremium;
    }

    public void setMinPremium(Double minPremium) {
        this.minPremium = minPremium;
    }

    public Double getMaxPremium() {
        return maxPremium;
    }

    public void setMaxPremium(Double maxPremium) {
        this.maxPremium = maxPremium;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }
}
