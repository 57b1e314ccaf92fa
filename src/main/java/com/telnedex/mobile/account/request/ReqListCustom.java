package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * ListCustom: the salesman's customers whose owner name or plate holds nameLicno and who carry
 * the tag tags (either may be empty), a page (index, size).
 */
public class ReqListCustom extends Parameter {

	private static final long serialVersionUID = 1L;

	private String nameLicno;
	private String tags;

	public String getNameLicno() {
		return nameLicno;
	}

	public void setNameLicno(String nameLicno) {
		this.nameLicno = nameLicno;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}
}
