/*
 * Request body that extends the gateway Parameter type and wraps one MessageTypeInfo;
 * ResListMessageType returns a list of the same type.
 */
package com.telnedex.mobile.message.request;

import com.telnedex.common.gateway.Parameter;
import com.telnedex.message.api.MessageTypeInfo;
import java.io.Serializable;

/**
 * UpdateMessageType: a message type to add or change.
 */
public class ReqUpdateMessageType extends Parameter implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Held by reference, not copied.
     */
    private MessageTypeInfo typeInfo;

    public MessageTypeInfo getTypeInfo() {
        return typeInfo;
    }

    public void setTypeInfo(MessageTypeInfo typeInfo) {
        this.typeInfo = typeInfo;
    }
}
