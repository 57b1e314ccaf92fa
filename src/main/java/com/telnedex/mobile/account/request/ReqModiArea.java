/*
 * Holds three strings for a region change: province, city and area. Each is set on its own, and
 * nothing here checks that the three belong together or that any of them is non-null.
 */
package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * ModiArea: the region (codes of province, city, district).
 */
public class ReqModiArea extends Parameter {

	private static final long serialVersionUID = 1L;

	private String province;
	private String city;
	private String area;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}
}
