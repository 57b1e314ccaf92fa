/*
 * Serializable request bean extending Parameter that pairs a channel code and an operate flag with
 * a list of Proportion entries, storing only what callers set.
 */
package com.telnedex.mobile.basic.request;

import com.telnedex.common.gateway.Parameter;

import java.io.Serializable;
import java.util.List;

public class ReqGetChannelProportion extends Parameter implements Serializable {
    private String channelCode;  // 渠道代码
    private String operateFlag;  // 按比例操作 规则   只有已经配置pool_code才能使用这个字段

    /**
     * Held by reference, and null until setProportionList is called.
     */
    private List<Proportion> proportionList; // 渠道与比例列表

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getOperateFlag() {
        return operateFlag;
    }

    public void setOperateFlag(String operateFlag) {
        this.operateFlag = operateFlag;
    }

    public List<Proportion> getProportionList() {
        return proportionList;
    }

    public void setProportionList(List<Proportion> proportionList) {
        this.proportionList = proportionList;
    }
}
