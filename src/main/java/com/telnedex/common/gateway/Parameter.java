/*
 * A plain serializable holder for the fields that every request payload shares; each field has one
 * getter and one setter, with no checks or defaults.
 */
package com.telnedex.common.gateway;

import java.io.Serializable;

/**
 * The common part of every request payload: the command that selects procReq&lt;cmd&gt;, the
 * account and paging.
 */
public class Parameter implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cmd;
    private String account;
    /**
     * index and size are boxed, so both read null when a payload leaves out paging, and unboxing
     * them without a check would throw.
     */
    private Integer index;
    private Integer size;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }
}
