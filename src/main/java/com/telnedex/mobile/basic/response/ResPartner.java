package com.telnedex.mobile.basic.response;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the Partner command, filled from the insurer platform's resultInfo.
 */
public class ResPartner implements Serializable{

	private static final long serialVersionUID = 1L;

	private List<Partner> partners;

	public List<Partner> getPartners() {
		return partners;
	}

	public void setPartners(List<Partner> partners) {
		this.partners = partners;
	}

}
