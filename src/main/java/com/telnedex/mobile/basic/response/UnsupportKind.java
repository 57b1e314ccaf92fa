package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * One UnsupportKind entry as the app and the insurer platform exchange it.
 */
public class UnsupportKind implements Serializable{

	private static final long serialVersionUID = 1L;
	private String kindCode;

	public String getKindCode() {
		return kindCode;
	}

	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}
}
