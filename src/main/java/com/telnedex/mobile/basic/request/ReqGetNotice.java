package com.telnedex.mobile.basic.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * Request of the GetNotice command: the app sends it to the gateway, which passes it on to the insurer platform.
 */
public class ReqGetNotice extends Parameter implements Serializable{

	private static final long serialVersionUID = 1L;

	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
