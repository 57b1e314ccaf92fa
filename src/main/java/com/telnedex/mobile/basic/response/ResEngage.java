package com.telnedex.mobile.basic.response;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the Engage command, filled from the insurer platform's resultInfo.
 */
public class ResEngage implements Serializable{

	private static final long serialVersionUID = 1L;

	private List<EngageInfo> engageList;

	public List<EngageInfo> getEngageList() {
		return engageList;
	}

	public void setEngageList(List<EngageInfo> engageList) {
		this.engageList = engageList;
	}

}
