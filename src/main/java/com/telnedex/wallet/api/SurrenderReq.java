package com.telnedex.wallet.api;

import com.telnedex.common.Page;

import java.io.Serializable;

/**
 * Filter of the operators' endorsement list; a Page of its rows.
 */
public class SurrenderReq extends Page<SurrenderInfo> implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String orderNo;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
}
