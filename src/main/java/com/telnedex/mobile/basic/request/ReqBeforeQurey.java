package com.telnedex.mobile.basic.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * Request of the BeforeQurey command: the app sends it to the gateway, which passes it on to the insurer platform.
 */
public class ReqBeforeQurey extends Parameter implements Serializable{

	private static final long serialVersionUID = 1L;

	private String vinNo;
	private String partnerCode;
	private String cityCode;

	public String getVinNo() {
		return vinNo;
	}

	public void setVinNo(String vinNo) {
		this.vinNo = vinNo;
	}

	public String getPartnerCode() {
		return partnerCode;
	}

	public void setPartnerCode(String partnerCode) {
		this.partnerCode = partnerCode;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

}
