/*
 * Request body for deleting messages that extends the gateway Parameter type.
 */
package com.telnedex.mobile.message.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;
import java.util.List;

/**
 * DelMessages: the messages to delete, or all of them (delAll).
 */
public class ReqDelMessages extends Parameter implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<String> messageNos;
    /**
     * A Boolean object rather than a primitive, so it can be null as well as true or false, and
     * readers must handle the null case.
     */
    private Boolean delAll;

    public List<String> getMessageNos() {
        return messageNos;
    }

    public void setMessageNos(List<String> messageNos) {
        this.messageNos = messageNos;
    }

    public Boolean getDelAll() {
        return delAll;
    }

    public void setDelAll(Boolean delAll) {
        this.delAll = delAll;
    }
}
