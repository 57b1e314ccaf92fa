package com.telnedex.mobile.basic.response;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the QueryPersonInfo command, filled from the insurer platform's resultInfo.
 */
public class ResQueryPersonInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	private List<ItemInfo> itemInfoList;

	public List<ItemInfo> getItemInfoList() {
		return itemInfoList;
	}

	public void setItemInfoList(List<ItemInfo> itemInfoList) {
		this.itemInfoList = itemInfoList;
	}

}
