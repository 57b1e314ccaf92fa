package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * Answer of the VehicleTraffic command, filled from the insurer platform's resultInfo.
 */
public class ResVehicleTraffic implements Serializable{

	private static final long serialVersionUID = 1L;

	private QueryTrafficConfirm queryTrafficConfirm;

	public QueryTrafficConfirm getQueryTrafficConfirm() {
		return queryTrafficConfirm;
	}

	public void setQueryTrafficConfirm(QueryTrafficConfirm queryTrafficConfirm) {
		this.queryTrafficConfirm = queryTrafficConfirm;
	}

}
