package com.telnedex.mobile.basic.response;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the VipPayment command, filled from the insurer platform's resultInfo.
 */
public class ResVipPayment implements Serializable{

	private static final long serialVersionUID = 1L;

	private List<VipPayment> vipPayments;

	public List<VipPayment> getVipPayments() {
		return vipPayments;
	}

	public void setVipPayments(List<VipPayment> vipPayments) {
		this.vipPayments = vipPayments;
	}

}
