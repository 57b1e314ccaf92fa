/*
 * Request body that extends the gateway Parameter type with back_no, the same thread key that
 * ReqAddFeedback carries.
 */
package com.telnedex.mobile.message.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * ListQuesMessage: one page of a feedback thread's messages.
 */
public class ReqListQuesMessage extends Parameter implements Serializable {

    private static final long serialVersionUID = 1L;

    private String back_no;

    public String getBack_no() {
        return back_no;
    }

    public void setBack_no(String back_no) {
        this.back_no = back_no;
    }
}
