/*
 * Represents one inbox entry as listMessage returns it; readMessage and delMessages pick entries
 * by message_no. All fields are strings or wrappers set through setters, so an unset is_read is
 * null rather than false.
 */
package com.telnedex.message.api;

import java.io.Serializable;

/**
 * One message in an account's inbox: type is its category (a MessageTypeInfo type), messtype "notice" or
 * "message"; time "yyyy-MM-dd HH:mm:ss"; is_read turns true once read.
 */
public class MessageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Key that readMessage and delMessages use to select individual messages.
     */
    private String message_no;
    private String account;
    /**
     * The push application the message belongs to, as passed to sendMessage, matching a
     * JPushCodeInfo appname.
     */
    private String appname;
    private String type;
    private String messtype;
    private String title;
    private String message;
    /**
     * Fixed-width text, so string order matches time order, and a month such as "2020-05" can be
     * matched as a prefix of the value when listMessage filters by month.
     */
    private String time;
    private Boolean is_read;

    public String getMessage_no() {
        return message_no;
    }

    public void setMessage_no(String message_no) {
        this.message_no = message_no;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMesstype() {
        return messtype;
    }

    public void setMesstype(String messtype) {
        this.messtype = messtype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Boolean getIs_read() {
        return is_read;
    }

    public void setIs_read(Boolean is_read) {
        this.is_read = is_read;
    }
}
