package com.telnedex.mobile.basic.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * Request of the CollectIdcard command: the app sends it to the gateway, which passes it on to the insurer platform.
 */
public class ReqCollectIdcard extends Parameter implements Serializable{

	private static final long serialVersionUID = 1L;

	private String partnerCode;
	private ApplicantDto applicantDto;
	private InsuredDto insuredDto;

	public String getPartnerCode() {
		return partnerCode;
	}

	public void setPartnerCode(String partnerCode) {
		this.partnerCode = partnerCode;
	}

	public ApplicantDto getApplicantDto() {
		return applicantDto;
	}

	public void setApplicantDto(ApplicantDto applicantDto) {
		this.applicantDto = applicantDto;
	}

	public InsuredDto getInsuredDto() {
		return insuredDto;
	}

	public void setInsuredDto(InsuredDto insuredDto) {
		this.insuredDto = insuredDto;
	}

}
