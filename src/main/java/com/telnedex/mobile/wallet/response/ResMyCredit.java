/*
 * Wraps one list of PresentdetailInfo, the same element type as the Presentdetail answer. The
 * accessors getsInfos and setsInfos keep the field's sInfos spelling.
 */
package com.telnedex.mobile.wallet.response;

import com.telnedex.wallet.api.PresentdetailInfo;

import java.io.Serializable;
import java.util.List;

/**
 * MyCredit answer.
 */
public class ResMyCredit implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<PresentdetailInfo> sInfos;

	public List<PresentdetailInfo> getsInfos() {
		return sInfos;
	}

	public void setsInfos(List<PresentdetailInfo> sInfos) {
		this.sInfos = sInfos;
	}
}
