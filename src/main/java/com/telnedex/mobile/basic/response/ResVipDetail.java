package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * Answer of the VipDetail command, filled from the insurer platform's resultInfo.
 */
public class ResVipDetail implements Serializable{

	private static final long serialVersionUID = 1L;

	private String vipurl;

	public String getVipurl() {
		return vipurl;
	}

	public void setVipurl(String vipurl) {
		this.vipurl = vipurl;
	}

}
