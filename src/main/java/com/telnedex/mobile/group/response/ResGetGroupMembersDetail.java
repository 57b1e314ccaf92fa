package com.telnedex.mobile.group.response;

import java.io.Serializable;

/**
 * GetGroupMembersDetail's answer: the members' page, relative to the /group path.
 */
public class ResGetGroupMembersDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private String groupurl;

    public String getGroupurl() {
        return groupurl;
    }

    public void setGroupurl(String groupurl) {
        this.groupurl = groupurl;
    }
}
