package com.telnedex.mobile.basic.response;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the CheckData command, filled from the insurer platform's resultInfo.
 */
public class ResCheckData implements Serializable{

	private static final long serialVersionUID = 1L;

	private List<CheckData> checkDatas;

	public List<CheckData> getCheckDatas() {
		return checkDatas;
	}

	public void setCheckDatas(List<CheckData> checkDatas) {
		this.checkDatas = checkDatas;
	}

}
