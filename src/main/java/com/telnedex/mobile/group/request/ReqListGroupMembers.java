/*
 * Request parameters for ListGroupMembers: which team, plus the page number and page size to
 * fetch, carried on top of the gateway Parameter fields.
 */
package com.telnedex.mobile.group.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * ListGroupMembers: one page of a team's members.
 */
public class ReqListGroupMembers extends Parameter implements Serializable {

    private static final long serialVersionUID = 1L;

    private String group_no;
    /**
     * pageno and pagesize are Integer, so either may be null when not sent; this class enforces no
     * lower bound or maximum.
     */
    private Integer pageno;
    private Integer pagesize;

    public String getGroup_no() {
        return group_no;
    }

    public void setGroup_no(String group_no) {
        this.group_no = group_no;
    }

    public Integer getPageno() {
        return pageno;
    }

    public void setPageno(Integer pageno) {
        this.pageno = pageno;
    }

    public Integer getPagesize() {
        return pagesize;
    }

    public void setPagesize(Integer pagesize) {
        this.pagesize = pagesize;
    }
}
