/*
 * Request body that extends the gateway Parameter type with message_no, the key of one message; it
 * stays null until set.
 */
package com.telnedex.mobile.message.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * ReadMessage: the message opened.
 */
public class ReqReadMessage extends Parameter implements Serializable {

    private static final long serialVersionUID = 1L;

    private String message_no;

    public String getMessage_no() {
        return message_no;
    }

    public void setMessage_no(String message_no) {
        this.message_no = message_no;
    }
}
