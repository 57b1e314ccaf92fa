package com.telnedex.mobile.basic.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * Request of the IdValid command: the app sends it to the gateway, which passes it on to the insurer platform.
 */
public class ReqIdValid extends Parameter implements Serializable{

	private static final long serialVersionUID = 1L;

	private String bgretUrl;
	private String pageretUrl;
	private String orderNo;
	private String issueCode;

	public String getBgretUrl() {
		return bgretUrl;
	}

	public void setBgretUrl(String bgretUrl) {
		this.bgretUrl = bgretUrl;
	}

	public String getPageretUrl() {
		return pageretUrl;
	}

	public void setPageretUrl(String pageretUrl) {
		this.pageretUrl = pageretUrl;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getIssueCode() {
		return issueCode;
	}

	public void setIssueCode(String issueCode) {
		this.issueCode = issueCode;
	}

}
