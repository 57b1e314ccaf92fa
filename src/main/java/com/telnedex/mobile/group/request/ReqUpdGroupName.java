/*
 * Request parameters for UpdGroupName: the team number and the new name, carried on top of the
 * gateway Parameter fields.
 */
package com.telnedex.mobile.group.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * UpdGroupName: the team's new name.
 */
public class ReqUpdGroupName extends Parameter implements Serializable {

    private static final long serialVersionUID = 1L;

    private String group_no;
    /**
     * The new name travels in nickname; no length or blank check is made here.
     */
    private String nickname;

    public String getGroup_no() {
        return group_no;
    }

    public void setGroup_no(String group_no) {
        this.group_no = group_no;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
