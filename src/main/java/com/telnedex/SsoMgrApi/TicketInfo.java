/*
 * Holds one ticket as three properties: the ticket string, the account that owns it and its expiry
 * time, each with a plain getter and setter.
 */
package com.telnedex.SsoMgrApi;

import java.io.Serializable;
import java.util.Date;

/**
 * A sign-in ticket as the sign-in service and its ticket cache (Redis, JSON) keep it.
 */
public class TicketInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ticket;
    private String account;
    /**
     * The getter returns, and the setter stores, the same mutable Date object. Changing that Date
     * after handing it over also changes the ticket's expiry.
     */
    private Date expired_time;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Date getExpired_time() {
        return expired_time;
    }

    public void setExpired_time(Date expired_time) {
        this.expired_time = expired_time;
    }
}
