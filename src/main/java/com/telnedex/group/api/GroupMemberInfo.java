/*
 * A serializable pair that links an account to a team number and is returned in lists by the team
 * service's member queries; both fields are plain strings with no checks.
 */
package com.telnedex.group.api;

import java.io.Serializable;

/**
 * One member of a team (group_no), by account.
 */
public class GroupMemberInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String group_no;
    private String account;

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
}
