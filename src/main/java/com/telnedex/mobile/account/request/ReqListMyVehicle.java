package com.telnedex.mobile.account.request;

import com.telnedex.account.api.MyVehicleStatus;
import com.telnedex.common.gateway.Parameter;

/**
 * ListMyVehicle: the salesman's cars of a kind (flag "car" / "nocar", all without it) used since
 * userdate ("yyyy-MM-dd") in a status (all without it), a page (index, size).
 */
public class ReqListMyVehicle extends Parameter {

	private static final long serialVersionUID = 1L;

	private String flag;
	private String userdate;
	private MyVehicleStatus status;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getUserdate() {
		return userdate;
	}

	public void setUserdate(String userdate) {
		this.userdate = userdate;
	}

	public MyVehicleStatus getStatus() {
		return status;
	}

	public void setStatus(MyVehicleStatus status) {
		this.status = status;
	}
}
