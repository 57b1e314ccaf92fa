package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * PostHeadImage: the image number of the new avatar (uploaded to the image server first).
 */
public class ReqPostHeadImage extends Parameter {

	private static final long serialVersionUID = 1L;

	private String imgno;

	public String getImgno() {
		return imgno;
	}

	public void setImgno(String imgno) {
		this.imgno = imgno;
	}
}
