/*
 * Holds a login ticket's value, its account and its expiry as a plain bean read from and written
 * to the ticket cookie's JSON.
 */
package com.telnedex.common;

import java.util.Date;

/**
 * A web login ticket as the ticket cookie carries it (JSON).
 */
public class TicketInfo {

    private String ticket;
    private String account;
    /**
     * A Date, so its form in the cookie depends on how the JSON library writes dates; it is null
     * until set.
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
