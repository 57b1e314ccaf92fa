/*
 * Request body that extends the gateway Parameter type with one string, messtype, which may be
 * left null.
 */
package com.telnedex.mobile.message.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * ListMessageType: the message types, of one messtype when given.
 */
public class ReqListMessageType extends Parameter implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stored as given; no check against known values.
     */
    private String messtype;

    public String getMesstype() {
        return messtype;
    }

    public void setMesstype(String messtype) {
        this.messtype = messtype;
    }
}
