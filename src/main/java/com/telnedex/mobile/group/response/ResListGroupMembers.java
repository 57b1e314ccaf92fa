/*
 * Serializable wrapper holding the GroupMemberInfo list of one members page, stored by reference
 * and null until setList runs.
 */
package com.telnedex.mobile.group.response;

import com.telnedex.group.api.GroupMemberInfo;
import java.io.Serializable;
import java.util.List;

/**
 * ListGroupMembers' answer.
 */
public class ResListGroupMembers implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<GroupMemberInfo> list;

    public List<GroupMemberInfo> getList() {
        return list;
    }

    public void setList(List<GroupMemberInfo> list) {
        this.list = list;
    }
}
