/*
 * Answer bean holding one list of DepoistStaInfo with plain accessors. The setter stores the given
 * list reference, so later changes to that list show through.
 */
package com.telnedex.mobile.wallet.request;

import com.telnedex.wallet.api.DepoistStaInfo;

import java.io.Serializable;
import java.util.List;

/**
 * DepoistStaInfos answer.
 */
public class ResDepoistSta implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<DepoistStaInfo> depoistStaInfos;

	public List<DepoistStaInfo> getDepoistStaInfos() {
		return depoistStaInfos;
	}

	public void setDepoistStaInfos(List<DepoistStaInfo> depoistStaInfos) {
		this.depoistStaInfos = depoistStaInfos;
	}
}
