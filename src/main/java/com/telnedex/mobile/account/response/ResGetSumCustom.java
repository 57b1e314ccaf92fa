/*
 * Serializable response holding one MyCustomInfo reference; it is null until set, and the getter
 * returns the very object passed to the setter.
 */
package com.telnedex.mobile.account.response;

import com.telnedex.account.api.MyCustomInfo;
import java.io.Serializable;

/**
 * GetSumCustom: the customer figures.
 */
public class ResGetSumCustom implements Serializable {

	private static final long serialVersionUID = 1L;

	private MyCustomInfo myCustomInfo;

	public MyCustomInfo getMyCustomInfo() {
		return myCustomInfo;
	}

	public void setMyCustomInfo(MyCustomInfo myCustomInfo) {
		this.myCustomInfo = myCustomInfo;
	}
}
