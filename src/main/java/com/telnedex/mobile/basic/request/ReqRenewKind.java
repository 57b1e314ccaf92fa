package com.telnedex.mobile.basic.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * Request of the RenewKind command: the app sends it to the gateway, which passes it on to the insurer platform.
 */
public class ReqRenewKind extends Parameter implements Serializable{

	private static final long serialVersionUID = 1L;

	private String licenseNo;

	public String getLicenseNo() {
		return licenseNo;
	}

	public void setLicenseNo(String licenseNo) {
		this.licenseNo = licenseNo;
	}

}
