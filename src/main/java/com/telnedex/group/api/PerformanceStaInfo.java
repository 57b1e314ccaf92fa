package com.telnedex.group.api;

import java.io.Serializable;

/**
 * A member's figures in one team for one period: sta_date is the period key, "yyyyMMdd" (the week's Monday),
 * "yyyyMM00" (month) or "yyyy0000" (year); insurance_fee in yuan, insurance_amt policies. nickname, vipFlag
 * and imgno are filled in by the gateway from the account.
 */
public class PerformanceStaInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String group_no;
    private String account;
    private String sta_date;
    private String vip_code;
    private Double insurance_fee;
    private Integer insurance_amt;
    private String nickname;
    private String vipFlag;
    private String imgno;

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

    public String getSta_date() {
        return sta_date;
    }

    public void setSta_date(String sta_date) {
        this.sta_date = sta_date;
    }

    public String getVip_code() {
        return vip_code;
    }

    public void setVip_code(String vip_code) {
        this.vip_code = vip_code;
    }

    public Double getInsurance_fee() {
        return insurance_fee;
    }

    public void setInsurance_fee(Double insurance_fee) {
        this.insurance_fee = insurance_fee;
    }

    public Integer getInsurance_amt() {
        return insurance_amt;
    }

    public void setInsurance_amt(Integer insurance_amt) {
        this.insurance_amt = insurance_amt;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getVipFlag() {
        return vipFlag;
    }

    public void setVipFlag(String vipFlag) {
        this.vipFlag = vipFlag;
    }

    public String getImgno() {
        return imgno;
    }

    public void setImgno(String imgno) {
        this.imgno = imgno;
    }
}
