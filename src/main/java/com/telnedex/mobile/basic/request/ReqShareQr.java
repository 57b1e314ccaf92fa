package com.telnedex.mobile.basic.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * Request of the ShareQr command: the app sends it to the gateway, which passes it on to the insurer platform.
 */
public class ReqShareQr extends Parameter implements Serializable{

	private static final long serialVersionUID = 1L;

	private String shareNumber;
	private Double benchmarkSumPremium;

	public String getShareNumber() {
		return shareNumber;
	}

	public void setShareNumber(String shareNumber) {
		this.shareNumber = shareNumber;
	}

	public Double getBenchmarkSumPremium() {
		return benchmarkSumPremium;
	}

	public void setBenchmarkSumPremium(Double benchmarkSumPremium) {
		this.benchmarkSumPremium = benchmarkSumPremium;
	}

}
