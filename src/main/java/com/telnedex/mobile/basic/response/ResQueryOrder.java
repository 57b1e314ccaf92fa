package com.telnedex.mobile.basic.response;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the QueryOrder command, filled from the insurer platform's resultInfo.
 */
public class ResQueryOrder implements Serializable{

	private static final long serialVersionUID = 1L;

	private List<Order> orderList;

	public List<Order> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<Order> orderList) {
		this.orderList = orderList;
	}

}
