/*
 * Request body for an inbox page: paging numbers plus three string filters, extending the gateway
 * Parameter type.
 */
package com.telnedex.mobile.message.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * ListMessage: one page of the inbox, narrowed by type, month (time) and messtype when given.
 */
public class ReqListMessage extends Parameter implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed Integer, so a caller may leave page number and size null; any default must come from
     * the reader.
     */
    private Integer pageno;
    private Integer pagesize;
    /**
     * type, time and messtype are separate filters; a null one leaves that filter unset.
     */
    private String type;
    /**
     * Kept as text, not a date type, so its format is up to the reader.
     */
    private String time;
    private String messtype;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMesstype() {
        return messtype;
    }

    public void setMesstype(String messtype) {
        this.messtype = messtype;
    }
}
