/*
 * Wraps a list of MessageSettingInfo as settingInfos; the getter returns the stored list itself,
 * and null if it was never set.
 */
package com.telnedex.mobile.message.response;

import com.telnedex.message.api.MessageSettingInfo;
import java.io.Serializable;
import java.util.List;

/**
 * ListMessageSetting's answer.
 */
public class ResListMessageSetting implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<MessageSettingInfo> settingInfos;

    public List<MessageSettingInfo> getSettingInfos() {
        return settingInfos;
    }

    public void setSettingInfos(List<MessageSettingInfo> settingInfos) {
        this.settingInfos = settingInfos;
    }
}
