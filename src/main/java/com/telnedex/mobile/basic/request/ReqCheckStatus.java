package com.telnedex.mobile.basic.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * Request of the CheckStatus command: the app sends it to the gateway, which passes it on to the insurer platform.
 */
public class ReqCheckStatus extends Parameter implements Serializable{

	private static final long serialVersionUID = 1L;

	private String orderNo;
	private String orderStatus;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

}
