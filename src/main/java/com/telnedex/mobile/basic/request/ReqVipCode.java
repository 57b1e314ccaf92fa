package com.telnedex.mobile.basic.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * Request of the VipCode command: the app sends it to the gateway, which passes it on to the insurer platform.
 */
public class ReqVipCode extends Parameter implements Serializable{

	private static final long serialVersionUID = 1L;

	private String vipCode;
	private String vipName;

	public String getVipCode() {
		return vipCode;
	}

	public void setVipCode(String vipCode) {
		this.vipCode = vipCode;
	}

	public String getVipName() {
		return vipName;
	}

	public void setVipName(String vipName) {
		this.vipName = vipName;
	}

}
