package com.telnedex.mobile.basic.response;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the PayType command, filled from the insurer platform's resultInfo.
 */
public class ResPayType implements Serializable{

	private static final long serialVersionUID = 1L;

	private List<Pay> payList;

	public List<Pay> getPayList() {
		return payList;
	}

	public void setPayList(List<Pay> payList) {
		this.payList = payList;
	}

}
