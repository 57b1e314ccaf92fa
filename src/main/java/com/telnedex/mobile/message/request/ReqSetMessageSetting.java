/*
 * Request body that extends the gateway Parameter type with a message type and an is_push switch.
 */
package com.telnedex.mobile.message.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * SetMessageSetting: push messages of a type or not.
 */
public class ReqSetMessageSetting extends Parameter implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    /**
     * A Boolean object, so it may be null as well as true or false.
     */
    private Boolean is_push;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getIs_push() {
        return is_push;
    }

    public void setIs_push(Boolean is_push) {
        this.is_push = is_push;
    }
}
