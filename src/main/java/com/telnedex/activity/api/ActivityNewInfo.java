/*
 * Carries one offer between the offers service and its callers as a serializable bean;
 * ActivityMgrApi.findByPartnerCode and getActivityByCode return it. Its partnerCode, province and
 * city fields decide who may see it, and status, held as an ActivityStatus, decides whether it
 * shows at all.
 */
package com.telnedex.activity.api;

import java.io.Serializable;

/**
 * An offer: its code, texts, dates ("yyyy-MM-dd"), status, small image and entry page; partnerCode limits it to the
 * accounts of that special partner, province and city (codes) to accounts of that region (empty: everyone).
 */
public class ActivityNewInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String activityCode;
    private String title;
    private String content;
    /**
     * Only Publish offers are shown and apply; Draft and Finish offers are stored the same way.
     */
    private ActivityStatus status;
    /**
     * statusDate, startDate and endDate are yyyy-MM-dd texts; because that layout puts the year
     * first and pads every part, plain string comparison orders them the same way as the dates
     * they name.
     */
    private String statusDate;
    private String startDate;
    private String endDate;
    private String imageNoSmall;
    private String enterUrl;
    /**
     * A single code, so an offer is tied to at most one special partner; findByPartnerCode matches
     * it against the account's array of codes.
     */
    private String partnerCode;
    /**
     * province and city hold codes like ProvinceInfo.code and CityInfo.code, not names; empty
     * means the offer is not narrowed by that region.
     */
    private String province;
    private String city;

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ActivityStatus getStatus() {
        return status;
    }

    public void setStatus(ActivityStatus status) {
        this.status = status;
    }

    public String getStatusDate() {
        return statusDate;
    }

    public void setStatusDate(String statusDate) {
        this.statusDate = statusDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getImageNoSmall() {
        return imageNoSmall;
    }

    public void setImageNoSmall(String imageNoSmall) {
        this.imageNoSmall = imageNoSmall;
    }

    public String getEnterUrl() {
        return enterUrl;
    }

    public void setEnterUrl(String enterUrl) {
        this.enterUrl = enterUrl;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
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
}
