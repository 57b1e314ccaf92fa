/*
 * One row of a per-day tally: the day as text in date and the number registered in count. Both
 * stay null until set.
 */
package com.telnedex.account.api;

import java.io.Serializable;

/**
 * The number of accounts registered on a day.
 */
public class AccountSumInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String date;
	/**
	 * A boxed Integer, so a missing count is null rather than 0.
	 */
	private Integer count;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}
}
