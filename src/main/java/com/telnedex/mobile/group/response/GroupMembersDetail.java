/*
 * Serializable row of the members' page holding profile strings and team figures; counts are
 * Integer, fees are preformatted strings and earnings are Double, all boxed and null until set.
 */
package com.telnedex.mobile.group.response;

import java.io.Serializable;

/**
 * One row of the members' page: avatar, level name, name, phone, big-V flag, team figures (fees in ten
 * thousand yuan, two decimals) and earnings (yuan).
 */
public class GroupMembersDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private String imageurl;
    private String level;
    private String name;
    private String cellphone;
    /**
     * vipFlag is a plain string; this class does no mapping of its values.
     */
    private String vipFlag;
    /**
     * Counts use Integer, so a missing count reads null, not zero.
     */
    private Integer members;
    private Integer owner_amt;
    /**
     * The fee arrives already formatted as text in ten thousand yuan with two decimals, so 125000
     * yuan shows as 12.50; the class never converts it.
     */
    private String owner_fee;
    private Integer insurance_amt;
    /**
     * insurance_fee uses the same text format as owner_fee, while insurance_amt beside it is an
     * Integer count.
     */
    private String insurance_fee;
    /**
     * Earnings are Double values in yuan, not ten thousand yuan, so mixing them with the fee
     * strings needs scaling by 10000.
     */
    private Double balence;
    private Double reward;

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getVipFlag() {
        return vipFlag;
    }

    public void setVipFlag(String vipFlag) {
        this.vipFlag = vipFlag;
    }

    public Integer getMembers() {
        return members;
    }

    public void setMembers(Integer members) {
        this.members = members;
    }

    public Integer getOwner_amt() {
        return owner_amt;
    }

    public void setOwner_amt(Integer owner_amt) {
        this.owner_amt = owner_amt;
    }

    public String getOwner_fee() {
        return owner_fee;
    }

    public void setOwner_fee(String owner_fee) {
        this.owner_fee = owner_fee;
    }

    public Integer getInsurance_amt() {
        return insurance_amt;
    }

    public void setInsurance_amt(Integer insurance_amt) {
        this.insurance_amt = insurance_amt;
    }

    public String getInsurance_fee() {
        return insurance_fee;
    }

    public void setInsurance_fee(String insurance_fee) {
        this.insurance_fee = insurance_fee;
    }

    public Double getBalence() {
        return balence;
    }

    public void setBalence(Double balence) {
        this.balence = balence;
    }

    public Double getReward() {
        return reward;
    }

    public void setReward(Double reward) {
        this.reward = reward;
    }
}
