/*
 * Request body for feedback that extends the gateway Parameter type; all six fields are strings,
 * kept exactly as set.
 */
package com.telnedex.mobile.message.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * AddFeedback: opens a feedback thread, or adds to thread back_no; image_no is a comma list.
 */
public class ReqAddFeedback extends Parameter implements Serializable {

    private static final long serialVersionUID = 1L;

    private String back_no;
    private String back_name;
    /**
     * Several image numbers travel in this one string, separated by commas, e.g. "12,15";
     * splitting it is left to whoever reads it.
     */
    private String image_no;
    private String context;
    /**
     * One field covers both choices, so its accepted values are fixed by the reader; nothing here
     * checks it.
     */
    private String pcOrApp;
    /**
     * Plain string with no format check here.
     */
    private String phone;

    public String getBack_no() {
        return back_no;
    }

    public void setBack_no(String back_no) {
        this.back_no = back_no;
    }

    public String getBack_name() {
        return back_name;
    }

    public void setBack_name(String back_name) {
        this.back_name = back_name;
    }

    public String getImage_no() {
        return image_no;
    }

    public void setImage_no(String image_no) {
        this.image_no = image_no;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getPcOrApp() {
        return pcOrApp;
    }

    public void setPcOrApp(String pcOrApp) {
        this.pcOrApp = pcOrApp;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
