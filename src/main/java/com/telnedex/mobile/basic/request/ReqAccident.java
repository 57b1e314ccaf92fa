package com.telnedex.mobile.basic.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * Request of the Accident command: the app sends it to the gateway, which passes it on to the insurer platform.
 */
public class ReqAccident extends Parameter implements Serializable{

	private static final long serialVersionUID = 1L;

	private String loginCode;
	private String orderNo;
	private String flag;
	private String carFlag;
	private String quotaNo;

	public String getLoginCode() {
		return loginCode;
	}

	public void setLoginCode(String loginCode) {
		this.loginCode = loginCode;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getCarFlag() {
		return carFlag;
	}

	public void setCarFlag(String carFlag) {
		this.carFlag = carFlag;
	}

	public String getQuotaNo() {
		return quotaNo;
	}

	public void setQuotaNo(String quotaNo) {
		this.quotaNo = quotaNo;
	}

}
