package com.telnedex.mobile.basic.response;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the VipAddPayment command, filled from the insurer platform's resultInfo.
 */
public class ResVipAddPayment implements Serializable{

	private static final long serialVersionUID = 1L;

	private List<VipAddPayment> vipAddPayments;

	public List<VipAddPayment> getVipAddPayments() {
		return vipAddPayments;
	}

	public void setVipAddPayments(List<VipAddPayment> vipAddPayments) {
		this.vipAddPayments = vipAddPayments;
	}

}
