package com.telnedex.mobile.group.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * GetGroupInfo: the team (empty: the account's own); vFlag "v" asks a big-V's organisation.
 */
public class ReqGetGroupInfo extends Parameter implements Serializable {

    private static final long serialVersionUID = 1L;

    private String group_no;
    private String vFlag;

    public String getGroup_no() {
        return group_no;
    }

    public void setGroup_no(String group_no) {
        this.group_no = group_no;
    }

    public String getvFlag() {
        return vFlag;
    }

    public void setvFlag(String vFlag) {
        this.vFlag = vFlag;
    }
}
