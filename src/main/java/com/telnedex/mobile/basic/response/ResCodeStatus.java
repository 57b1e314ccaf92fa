/*
 * Reports four separate integer states: jdState, orderToBdState, ydzjdState and ticketsState. Each
 * is stored and read back as given, and no range or meaning is enforced here.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * Answer of the CodeStatus command, filled from the insurer platform's resultInfo.
 */
public class ResCodeStatus implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * These are boxed Integers, so a state missing from the answer stays null instead of 0.
	 * Comparing one with == against an int constant unboxes it, which throws NullPointerException
	 * on null.
	 */
	private Integer jdState;
	private Integer orderToBdState;
	private Integer ydzjdState;
	private Integer ticketsState;

	public Integer getJdState() {
		return jdState;
	}

	public void setJdState(Integer jdState) {
		this.jdState = jdState;
	}

	public Integer getOrderToBdState() {
		return orderToBdState;
	}

	public void setOrderToBdState(Integer orderToBdState) {
		this.orderToBdState = orderToBdState;
	}

	public Integer getYdzjdState() {
		return ydzjdState;
	}

	public void setYdzjdState(Integer ydzjdState) {
		this.ydzjdState = ydzjdState;
	}

	public Integer getTicketsState() {
		return ticketsState;
	}

	public void setTicketsState(Integer ticketsState) {
		this.ticketsState = ticketsState;
	}

}
