/*
 * Wraps one list of DepoistInfo under the property ownerDepoist. The setter stores the list
 * reference as given, and no filtering or sorting happens here.
 */
package com.telnedex.mobile.wallet.response;

import com.telnedex.wallet.api.DepoistInfo;

import java.io.Serializable;
import java.util.List;

/**
 * ListDepoist answer.
 */
public class ResListDepoist implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<DepoistInfo> ownerDepoist;

	public List<DepoistInfo> getOwnerDepoist() {
		return ownerDepoist;
	}

	public void setOwnerDepoist(List<DepoistInfo> ownerDepoist) {
		this.ownerDepoist = ownerDepoist;
	}
}
