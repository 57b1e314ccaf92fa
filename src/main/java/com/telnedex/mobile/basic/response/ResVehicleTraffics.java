package com.telnedex.mobile.basic.response;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the VehicleTraffics command, filled from the insurer platform's resultInfo.
 */
public class ResVehicleTraffics implements Serializable{

	private static final long serialVersionUID = 1L;

	private List<QueryTrafficConfirm> queryTrafficConfirms;

	public List<QueryTrafficConfirm> getQueryTrafficConfirms() {
		return queryTrafficConfirms;
	}

	public void setQueryTrafficConfirms(List<QueryTrafficConfirm> queryTrafficConfirms) {
		this.queryTrafficConfirms = queryTrafficConfirms;
	}

}
