package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * Answer of the CheckPay command, filled from the insurer platform's resultInfo.
 */
public class ResCheckPay implements Serializable{

	private static final long serialVersionUID = 1L;

	private Boolean payFlag;

	public Boolean isPayFlag() {
		return payFlag;
	}

	public void setPayFlag(Boolean payFlag) {
		this.payFlag = payFlag;
	}

}
