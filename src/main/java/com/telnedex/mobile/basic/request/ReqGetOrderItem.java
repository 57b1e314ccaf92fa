package com.telnedex.mobile.basic.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * Request of the GetOrderItem command: the app sends it to the gateway, which passes it on to the insurer platform.
 */
public class ReqGetOrderItem extends Parameter implements Serializable{

	private static final long serialVersionUID = 1L;

	private String orderNo;
	private String loginCode;
	private String flag;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getLoginCode() {
		return loginCode;
	}

	public void setLoginCode(String loginCode) {
		this.loginCode = loginCode;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

}
