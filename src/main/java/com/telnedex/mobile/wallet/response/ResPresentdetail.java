/*
 * Wraps one list of PresentdetailInfo with plain accessors. The list is null until set, and its
 * reference is kept as given, so changes made to it after setting show in the answer.
 */
package com.telnedex.mobile.wallet.response;

import com.telnedex.wallet.api.PresentdetailInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Presentdetail answer.
 */
public class ResPresentdetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<PresentdetailInfo> presentdetailInfos;

	public List<PresentdetailInfo> getPresentdetailInfos() {
		return presentdetailInfos;
	}

	public void setPresentdetailInfos(List<PresentdetailInfo> presentdetailInfos) {
		this.presentdetailInfos = presentdetailInfos;
	}
}
