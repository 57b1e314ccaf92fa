/*
 * Carries the filters of a deposit listing (account, type and orderid) on a Page parameterised
 * with DepositExtInfo. The same object is therefore both the query and a Page of the rows it
 * selects, and any filter left unset stays null.
 */
package com.telnedex.wallet.api;

import com.telnedex.common.Page;

import java.io.Serializable;

/**
 * Filter of the operators' deposit list; a Page of its rows.
 */
public class DepoistReq extends Page<DepositExtInfo> implements Serializable {

	private static final long serialVersionUID = 1L;

	private String account;
	private String type;
	private String orderid;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
}
