package com.telnedex.mobile.basic.response;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the KindProject command, filled from the insurer platform's resultInfo.
 */
public class ResKindProject implements Serializable{

	private static final long serialVersionUID = 1L;

	private List<Kind> kindList;

	public List<Kind> getKindList() {
		return kindList;
	}

	public void setKindList(List<Kind> kindList) {
		this.kindList = kindList;
	}

}
