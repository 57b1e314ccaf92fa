/*
 * Six text fields in a mutable bean, each stored and returned unchanged by its setter and getter.
 * Nothing is checked or defaulted, so unset fields are null.
 */
package com.telnedex.mobile.basic.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * Request of the QueryPersonInfo command: the app sends it to the gateway, which passes it on to the insurer platform.
 */
public class ReqQueryPersonInfo extends Parameter implements Serializable{

	private static final long serialVersionUID = 1L;

	private String userCode;
	private String systemCode;
	private String requestType;
	private String personType;
	/**
	 * updateStartDay and updateEndDay are plain strings, so neither their format nor whether the
	 * start comes before the end is checked here; a pair set the wrong way round is kept as given.
	 */
	private String updateStartDay;
	private String updateEndDay;

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getSystemCode() {
		return systemCode;
	}

	public void setSystemCode(String systemCode) {
		this.systemCode = systemCode;
	}

	public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public String getPersonType() {
		return personType;
	}

	public void setPersonType(String personType) {
		this.personType = personType;
	}

	public String getUpdateStartDay() {
		return updateStartDay;
	}

	public void setUpdateStartDay(String updateStartDay) {
		this.updateStartDay = updateStartDay;
	}

	public String getUpdateEndDay() {
		return updateEndDay;
	}

	public void setUpdateEndDay(String updateEndDay) {
		this.updateEndDay = updateEndDay;
	}

}
