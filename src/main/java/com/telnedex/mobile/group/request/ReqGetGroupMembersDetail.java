/*
 * Request parameters for GetGroupMembersDetail, adding two string fields, showCount and vFlag, to
 * the gateway Parameter.
 */
package com.telnedex.mobile.group.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * GetGroupMembersDetail: the address of the members' page; showCount "1" on the first visit.
 */
public class ReqGetGroupMembersDetail extends Parameter implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A string, not a number; the class makes no check on its value, so any text or null is
     * accepted.
     */
    private String showCount;
    /**
     * Its accessors are getvFlag and setvFlag, with a lower-case v after get and set.
     */
    private String vFlag;

    public String getShowCount() {
        return showCount;
    }

    public void setShowCount(String showCount) {
        this.showCount = showCount;
    }

    public String getvFlag() {
        return vFlag;
    }

    public void setvFlag(String vFlag) {
        this.vFlag = vFlag;
    }
}
