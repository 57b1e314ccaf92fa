package com.telnedex.mobile.basic.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * Request of the OederStatus command: the app sends it to the gateway, which passes it on to the insurer platform.
 */
public class ReqOederStatus extends Parameter implements Serializable{

	private static final long serialVersionUID = 1L;

	private String optionType;
	private String orderNo;

	public String getOptionType() {
		return optionType;
	}

	public void setOptionType(String optionType) {
		this.optionType = optionType;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

}
