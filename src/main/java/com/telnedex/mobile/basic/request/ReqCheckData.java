package com.telnedex.mobile.basic.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * Request of the CheckData command: the app sends it to the gateway, which passes it on to the insurer platform.
 */
public class ReqCheckData extends Parameter implements Serializable{

	private static final long serialVersionUID = 1L;

	private String startDate;
	private String endDate;
	private String reconNo;

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getReconNo() {
		return reconNo;
	}

	public void setReconNo(String reconNo) {
		this.reconNo = reconNo;
	}

}
