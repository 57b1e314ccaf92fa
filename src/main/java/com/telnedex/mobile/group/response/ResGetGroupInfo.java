/*
 * Serializable wrapper that carries one GroupInfo from the group API as the GetGroupInfo answer;
 * it is null until setGroupInfo runs.
 */
package com.telnedex.mobile.group.response;

import com.telnedex.group.api.GroupInfo;
import java.io.Serializable;

/**
 * GetGroupInfo's answer.
 */
public class ResGetGroupInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private GroupInfo groupInfo;

    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }
}
