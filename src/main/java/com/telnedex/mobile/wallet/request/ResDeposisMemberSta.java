/*
 * Wraps one list of DeposisMemberStaInfo. The getter returns the stored reference, which is null
 * until set. No index or size travels back in this answer.
 */
package com.telnedex.mobile.wallet.request;

import com.telnedex.wallet.api.DeposisMemberStaInfo;

import java.io.Serializable;
import java.util.List;

/**
 * DeposisMemberStaInfos answer.
 */
public class ResDeposisMemberSta implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<DeposisMemberStaInfo> deposisMemberStaInfos;

	public List<DeposisMemberStaInfo> getDeposisMemberStaInfos() {
		return deposisMemberStaInfos;
	}

	public void setDeposisMemberStaInfos(List<DeposisMemberStaInfo> deposisMemberStaInfos) {
		this.deposisMemberStaInfos = deposisMemberStaInfos;
	}
}
