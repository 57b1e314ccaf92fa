/*
 * Holds one account's wallet snapshot: a balance and ten bal_* Double figures, an Integer credit
 * and three Integer coupon counts. It is a plain bean filled through setters. Nothing here
 * computes balance from the bal_* parts or the counts from a coupon list.
 */
package com.telnedex.wallet.api;

import java.io.Serializable;

/**
 * One account's wallet: gold-bean balances in yuan (the service keeps fen), points (credit)
 * and the coupon (silver-bean) totals.
 */
public class WalletInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String account;
	/**
	 * The money figures are Doubles, so sums of them can carry binary rounding, as 0.1 + 0.2 gives
	 * 0.30000000000000004; round before displaying or comparing for equality.
	 */
	private Double balance;
	private Double bal_total;
	private Double bal_self;
	private Double bal_shared;
	private Double bal_reward;
	/**
	 * bal_reward_surplus and bal_vip_surplus are stored values, not results of subtraction here;
	 * for instance, setting bal_vip_pay does not change bal_vip_surplus.
	 */
	private Double bal_reward_surplus;
	private Double bal_vip;
	private Double bal_vip_pay;
	private Double bal_vip_surplus;
	private Double bal_correct;
	private Double bal_withdraw;
	/**
	 * credit and the ticket counts are Integers, so they may be null when unset; unboxing a null
	 * into an int throws NullPointerException.
	 */
	private Integer credit;
	private Integer ticket_valid;
	private Integer ticket_used;
	/**
	 * ticket_valid, ticket_used and ticket_expired are independent counts; nothing here makes them
	 * add up to any total.
	 */
	private Integer ticket_expired;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public Double getBalance() {
		return balance;
	}

	public void setBalance(Double balance) {
		this.balance = balance;
	}

	/**
	 * Accessors such as getBal_total give bean properties with the underscore kept, such as
	 * bal_total, so JSON or mapper keys must match that form.
	 */
	public Double getBal_total() {
		return bal_total;
	}

	public void setBal_total(Double bal_total) {
		this.bal_total = bal_total;
	}

	public Double getBal_self() {
		return bal_self;
	}

	public void setBal_self(Double bal_self) {
		this.bal_self = bal_self;
	}

	public Double getBal_shared() {
		return bal_shared;
	}

	public void setBal_shared(Double bal_shared) {
		this.bal_shared = bal_shared;
	}

	public Double getBal_reward() {
		return bal_reward;
	}

	public void setBal_reward(Double bal_reward) {
		this.bal_reward = bal_reward;
	}

	public Double getBal_reward_surplus() {
		return bal_reward_surplus;
	}

	public void setBal_reward_surplus(Double bal_reward_surplus) {
		this.bal_reward_surplus = bal_reward_surplus;
	}

	public Double getBal_vip() {
		return bal_vip;
	}

	public void setBal_vip(Double bal_vip) {
		this.bal_vip = bal_vip;
	}

	public Double getBal_vip_pay() {
		return bal_vip_pay;
	}

	public void setBal_vip_pay(Double bal_vip_pay) {
		this.bal_vip_pay = bal_vip_pay;
	}

	public Double getBal_vip_surplus() {
		return bal_vip_surplus;
	}

	public void setBal_vip_surplus(Double bal_vip_surplus) {
		this.bal_vip_surplus = bal_vip_surplus;
	}

	public Double getBal_correct() {
		return bal_correct;
	}

	public void setBal_correct(Double bal_correct) {
		this.bal_correct = bal_correct;
	}

	public Double getBal_withdraw() {
		return bal_withdraw;
	}

	public void setBal_withdraw(Double bal_withdraw) {
		this.bal_withdraw = bal_withdraw;
	}

	public Integer getCredit() {
		return credit;
	}

	public void setCredit(Integer credit) {
		this.credit = credit;
	}

	public Integer getTicket_valid() {
		return ticket_valid;
	}

	public void setTicket_valid(Integer ticket_valid) {
		this.ticket_valid = ticket_valid;
	}

	public Integer getTicket_used() {
		return ticket_used;
	}

	public void setTicket_used(Integer ticket_used) {
		this.ticket_used = ticket_used;
	}

	public Integer getTicket_expired() {
		return ticket_expired;
	}

	public void setTicket_expired(Integer ticket_expired) {
		this.ticket_expired = ticket_expired;
	}
}
