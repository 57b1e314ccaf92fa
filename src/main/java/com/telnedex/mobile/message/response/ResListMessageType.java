/*
 * Wraps a list of MessageTypeInfo; the field is named typeInfo in the singular, as in
 * ReqUpdateMessageType, though here it holds a list.
 */
package com.telnedex.mobile.message.response;

import com.telnedex.message.api.MessageTypeInfo;
import java.io.Serializable;
import java.util.List;

/**
 * ListMessageType's answer.
 */
public class ResListMessageType implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<MessageTypeInfo> typeInfo;

    public List<MessageTypeInfo> getTypeInfo() {
        return typeInfo;
    }

    public void setTypeInfo(List<MessageTypeInfo> typeInfo) {
        this.typeInfo = typeInfo;
    }
}
