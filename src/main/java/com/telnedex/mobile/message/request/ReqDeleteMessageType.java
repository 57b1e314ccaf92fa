/*
 * Request body that extends the gateway Parameter type with one field, type, naming the message
 * type, and adds nothing else.
 */
package com.telnedex.mobile.message.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * DeleteMessageType: the message type to remove.
 */
public class ReqDeleteMessageType extends Parameter implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
