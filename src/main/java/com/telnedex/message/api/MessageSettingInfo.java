/*
 * Holds one push switch for one account and one message type, as listMessageSetting returns it and
 * setMessageSetting changes it.
 */
package com.telnedex.message.api;

import java.io.Serializable;

/**
 * Whether messages of one type are pushed to an account's device.
 */
public class MessageSettingInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String account;
    private String type;
    /**
     * Display name of the type, stored next to its key in type.
     */
    private String name;
    /**
     * A Boolean wrapper, so an unset value is null, not false.
     */
    private Boolean is_push;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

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

    public Boolean getIs_push() {
        return is_push;
    }

    public void setIs_push(Boolean is_push) {
        this.is_push = is_push;
    }
}
