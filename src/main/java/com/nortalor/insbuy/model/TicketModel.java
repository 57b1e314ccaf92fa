/*
 * Serializable holder for a ticket's number, amount and end value, set and read through plain
 * accessors.
 */
package com.nortalor.insbuy.model;

import java.io.Serializable;

public class TicketModel implements Serializable{
    String ticketNo;
    /**
     * Boxed Integer, so the amount can be null; unboxing a null into an int throws
     * NullPointerException.
     */
    Integer ticketAmount;
    /**
     * Kept as a plain string; nothing here parses or compares it.
     */
    String ticketEnd;

    public String getTicketNo() {
        return ticketNo;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    public Integer getTicketAmount() {
        return ticketAmount;
    }

    public void setTicketAmount(Integer ticketAmount) {
        this.ticketAmount = ticketAmount;
    }

    public String getTicketEnd() {
        return ticketEnd;
    }

    public void setTicketEnd(String ticketEnd) {
        this.ticketEnd = ticketEnd;
    }
}
