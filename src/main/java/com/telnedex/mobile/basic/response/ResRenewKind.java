package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * Answer of the RenewKind command, filled from the insurer platform's resultInfo.
 */
public class ResRenewKind implements Serializable{

	private static final long serialVersionUID = 1L;
	private String endDateBI;
	private String endDateCI;

	public String getEndDateBI() {
		return endDateBI;
	}

	public void setEndDateBI(String endDateBI) {
		this.endDateBI = endDateBI;
	}

	public String getEndDateCI() {
		return endDateCI;
	}

	public void setEndDateCI(String endDateCI) {
		this.endDateCI = endDateCI;
	}
}
