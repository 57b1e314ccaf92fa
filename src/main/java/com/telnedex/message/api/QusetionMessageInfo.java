/*
 * Holds one entry in a feedback thread's conversation, as listQuestionMessage returns them page by
 * page for a given back_no. Entries from both sides share this shape, and only pcOrApp tells them
 * apart.
 */
package com.telnedex.message.api;

import java.io.Serializable;

/**
 * One message of a feedback thread (back_no): pcOrApp "APP" from the user, otherwise from the service desk.
 */
public class QusetionMessageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String back_no;
    private String account;
    private String context;
    /**
     * Image number for this entry, named image_no here and imageno on FeedbackInfo.
     */
    private String image_no;
    /**
     * Compared as text: only "APP" marks the user, so any other value, including null, counts as
     * the service desk.
     */
    private String pcOrApp;
    private String start_time;

    public String getBack_no() {
        return back_no;
    }

    public void setBack_no(String back_no) {
        this.back_no = back_no;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getImage_no() {
        return image_no;
    }

    public void setImage_no(String image_no) {
        this.image_no = image_no;
    }

    public String getPcOrApp() {
        return pcOrApp;
    }

    public void setPcOrApp(String pcOrApp) {
        this.pcOrApp = pcOrApp;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }
}
