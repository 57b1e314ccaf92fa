/*
 * Describes one message category, the key used by MessageInfo.type and MessageSettingInfo.type,
 * managed through listMessageType, updateMessageType and deleteMessageType.
 */
package com.telnedex.message.api;

import java.io.Serializable;

/**
 * A message category: type (its key), name shown, messtype "notice" (announcements) or "message".
 */
public class MessageTypeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    private String name;
    /**
     * Matches the messtype argument that listMessageType filters by.
     */
    private String messtype;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMesstype() {
        return messtype;
    }

    public void setMesstype(String messtype) {
        this.messtype = messtype;
    }
}
