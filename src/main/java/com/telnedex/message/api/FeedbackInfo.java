/*
 * Holds the summary of one feedback thread as plain string fields with getters and setters.
 * Nothing here checks the formats that the class comment describes, so they depend on whoever
 * fills the object.
 */
package com.telnedex.message.api;

import java.io.Serializable;

/**
 * A feedback thread opened by an account: back_no, its title (back_name), the first text, the screenshots'
 * image numbers (comma list), contact phone and when it was opened ("yyyy-MM-dd HH:mm:ss").
 */
public class FeedbackInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Identifies the thread; QusetionMessageInfo entries refer back to it through the same
     * back_no.
     */
    private String back_no;
    private String account;
    private String back_name;
    private String context;
    /**
     * One string that can hold several image numbers separated by commas; callers split it
     * themselves.
     */
    private String imageno;
    private String phone;
    /**
     * Kept as fixed-width formatted text rather than a Date, so sorting these strings also sorts
     * the threads by time.
     */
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

    public String getBack_name() {
        return back_name;
    }

    public void setBack_name(String back_name) {
        this.back_name = back_name;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getImageno() {
        return imageno;
    }

    public void setImageno(String imageno) {
        this.imageno = imageno;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }
}
