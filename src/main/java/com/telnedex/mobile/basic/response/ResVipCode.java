package com.telnedex.mobile.basic.response;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the VipCode command, filled from the insurer platform's resultInfo.
 */
public class ResVipCode implements Serializable{

	private static final long serialVersionUID = 1L;

	private List<VipCode> vipCodes;

	public List<VipCode> getVipCodes() {
		return vipCodes;
	}

	public void setVipCodes(List<VipCode> vipCodes) {
		this.vipCodes = vipCodes;
	}

}
