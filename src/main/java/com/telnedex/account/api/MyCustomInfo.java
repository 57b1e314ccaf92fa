/*
 * Bundles five customer counts for one salesman into a serializable bean that a caller fills and
 * passes on whole.
 */
package com.telnedex.account.api;

import java.io.Serializable;

/**
 * A salesman's customer figures: all customers, those added this week / month, and the reminders due
 * this week / month.
 */
public class MyCustomInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Long fields start null, so an unset count is null rather than 0, and unboxing it
	 * throws a NullPointerException.
	 */
	private Long totalCount;
	/**
	 * weekCount and monthCount are stored independently; nothing here keeps weekCount at or below
	 * monthCount.
	 */
	private Long weekCount;
	private Long monthCount;
	private Long weekAlertCount;
	private Long monthAlertCount;

	public Long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Long totalCount) {
		this.totalCount = totalCount;
	}

	public Long getWeekCount() {
		return weekCount;
	}

	public void setWeekCount(Long weekCount) {
		this.weekCount = weekCount;
	}

	public Long getMonthCount() {
		return monthCount;
	}

	public void setMonthCount(Long monthCount) {
		this.monthCount = monthCount;
	}

	public Long getWeekAlertCount() {
		return weekAlertCount;
	}

	public void setWeekAlertCount(Long weekAlertCount) {
		this.weekAlertCount = weekAlertCount;
	}

	public Long getMonthAlertCount() {
		return monthAlertCount;
	}

	public void setMonthAlertCount(Long monthAlertCount) {
		this.monthAlertCount = monthAlertCount;
	}
}
