package com.telnedex.mobile.basic.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * Request of the CheckProTwo command: the app sends it to the gateway, which passes it on to the insurer platform.
 */
public class ReqCheckProTwo extends Parameter implements Serializable{

	private static final long serialVersionUID = 1L;

	private String orderid;

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

}
