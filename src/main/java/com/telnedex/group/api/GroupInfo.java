/*
 * Carries one team's identity and totals between the team service and its callers as a
 * Serializable bean. It computes nothing, and every getter returns exactly what the matching
 * setter stored. Premium fields are boxed Doubles and count fields are boxed Integers, so each
 * reads null rather than zero until it is filled, and callers must check before unboxing. The
 * owner group and the member group both list the same four spans in the same order: all-time, then
 * week, month and year.
 */
package com.telnedex.group.api;

import java.io.Serializable;

/**
 * A team: its owner (account), number and name, members, and the owner's own and the members' premiums (yuan)
 * and policy counts, all-time and for the current week, month and year; rewardLev is the monthly reward level paid.
 */
public class GroupInfo implements Serializable {

    /**
     * A fixed serialVersionUID lets serialized instances be read back after recompiling, as long
     * as field changes stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String group_no;
    private String account;
    private String nickname;
    private String create_date;
    /**
     * Team size as a boxed count; GroupMgrApi.updateGroupAmountOrNum takes a number of new members
     * to add to the team figures.
     */
    private Integer members;
    /**
     * Stored in yuan, while the service's update methods take fen, so a premium passed as 12345
     * fen shows up here as 123.45.
     */
    private Double owner_fee;
    /**
     * The owner spans end in _week, _month and _year, but the member spans end in _per_week,
     * _per_month and _per_year. The accessors carry the same names, so renaming either group
     * changes the property key that callers see.
     */
    private Double owner_fee_week;
    private Double owner_fee_month;
    private Double owner_fee_year;
    /**
     * Policy counts that match the owner fee spans one to one; GroupMgrApi.updateGroupOwnFee adds
     * a landed policy's count alongside its premium.
     */
    private Integer owner_amt;
    private Integer owner_amt_week;
    private Integer owner_amt_month;
    private Integer owner_amt_year;
    /**
     * The members' side, separate from the owner_* fields; GroupMgrApi.updateGroupAmountOrNum
     * feeds a member's premium, in fen, into these team figures.
     */
    private Double insurance_fee;
    private Double insurance_fee_per_week;
    private Double insurance_fee_per_month;
    private Double insurance_fee_per_year;
    private Integer insurance_amt;
    private Integer insurance_amt_per_week;
    private Integer insurance_amt_per_month;
    private Integer insurance_amt_per_year;
    /**
     * Held as text rather than as a number, so this class neither orders nor validates levels.
     */
    private String rewardLev;

    public String getGroup_no() {
        return group_no;
    }

    public void setGroup_no(String group_no) {
        this.group_no = group_no;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public Integer getMembers() {
        return members;
    }

    public void setMembers(Integer members) {
        this.members = members;
    }

    public Double getOwner_fee() {
        return owner_fee;
    }

    public void setOwner_fee(Double owner_fee) {
        this.owner_fee = owner_fee;
    }

    public Double getOwner_fee_week() {
        return owner_fee_week;
    }

    public void setOwner_fee_week(Double owner_fee_week) {
        this.owner_fee_week = owner_fee_week;
    }

    public Double getOwner_fee_month() {
        return owner_fee_month;
    }

    public void setOwner_fee_month(Double owner_fee_month) {
        this.owner_fee_month = owner_fee_month;
    }

    public Double getOwner_fee_year() {
        return owner_fee_year;
    }

    public void setOwner_fee_year(Double owner_fee_year) {
        this.owner_fee_year = owner_fee_year;
    }

    public Integer getOwner_amt() {
        return owner_amt;
    }

    public void setOwner_amt(Integer owner_amt) {
        this.owner_amt = owner_amt;
    }

    public Integer getOwner_amt_week() {
        return owner_amt_week;
    }

    public void setOwner_amt_week(Integer owner_amt_week) {
        this.owner_amt_week = owner_amt_week;
    }

    public Integer getOwner_amt_month() {
        return owner_amt_month;
    }

    public void setOwner_amt_month(Integer owner_amt_month) {
        this.owner_amt_month = owner_amt_month;
    }

    public Integer getOwner_amt_year() {
        return owner_amt_year;
    }

    public void setOwner_amt_year(Integer owner_amt_year) {
        this.owner_amt_year = owner_amt_year;
    }

    public Double getInsurance_fee() {
        return insurance_fee;
    }

    public void setInsurance_fee(Double insurance_fee) {
        this.insurance_fee = insurance_fee;
    }

    public Double getInsurance_fee_per_week() {
        return insurance_fee_per_week;
    }

    public void setInsurance_fee_per_week(Double insurance_fee_per_week) {
        this.insurance_fee_per_week = insurance_fee_per_week;
    }

    public Double getInsurance_fee_per_month() {
        return insurance_fee_per_month;
    }

    public void setInsurance_fee_per_month(Double insurance_fee_per_month) {
        this.insurance_fee_per_month = insurance_fee_per_month;
    }

    public Double getInsurance_fee_per_year() {
        return insurance_fee_per_year;
    }

    public void setInsurance_fee_per_year(Double insurance_fee_per_year) {
        this.insurance_fee_per_year = insurance_fee_per_year;
    }

    public Integer getInsurance_amt() {
        return insurance_amt;
    }

    public void setInsurance_amt(Integer insurance_amt) {
        this.insurance_amt = insurance_amt;
    }

    public Integer getInsurance_amt_per_week() {
        return insurance_amt_per_week;
    }

    public void setInsurance_amt_per_week(Integer insurance_amt_per_week) {
        this.insurance_amt_per_week = insurance_amt_per_week;
    }

    public Integer getInsurance_amt_per_month() {
        return insurance_amt_per_month;
    }

    public void setInsurance_amt_per_month(Integer insurance_amt_per_month) {
        this.insurance_amt_per_month = insurance_amt_per_month;
    }

    public Integer getInsurance_amt_per_year() {
        return insurance_amt_per_year;
    }

    public void setInsurance_amt_per_year(Integer insurance_amt_per_year) {
        this.insurance_amt_per_year = insurance_amt_per_year;
    }

    public String getRewardLev() {
        return rewardLev;
    }

    public void setRewardLev(String rewardLev) {
        this.rewardLev = rewardLev;
    }
}
