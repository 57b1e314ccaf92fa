/*
 * Serializable response holding a list of MyVehicleInfo under the field myvehicles; the list is
 * kept by reference and is null until set.
 */
package com.telnedex.mobile.account.response;

import com.telnedex.account.api.MyVehicleInfo;
import java.io.Serializable;
import java.util.List;

/**
 * ListMyVehicle: the cars.
 */
public class ResListMyVehicle implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<MyVehicleInfo> myvehicles;

	public List<MyVehicleInfo> getMyvehicles() {
		return myvehicles;
	}

	public void setMyvehicles(List<MyVehicleInfo> myvehicles) {
		this.myvehicles = myvehicles;
	}
}
