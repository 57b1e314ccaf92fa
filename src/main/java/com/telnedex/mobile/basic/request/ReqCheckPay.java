package com.telnedex.mobile.basic.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * Request of the CheckPay command: the app sends it to the gateway, which passes it on to the insurer platform.
 */
public class ReqCheckPay extends Parameter implements Serializable{

	private static final long serialVersionUID = 1L;

	private String orderNo;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

}
