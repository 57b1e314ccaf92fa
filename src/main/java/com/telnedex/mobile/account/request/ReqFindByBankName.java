package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * FindByBankName: the banks whose name holds tips (all banks without it).
 */
public class ReqFindByBankName extends Parameter {

	private static final long serialVersionUID = 1L;

	private String tips;

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}
}
