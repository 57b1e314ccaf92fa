/*
 * Wraps a ResCheckData payload together with errCode and errMsg strings, so one object carries
 * both the error fields and the resultInfo that holds the CheckData list.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * Answer of the CheckDatas command, filled from the insurer platform's resultInfo.
 */
public class ResCheckDatas implements Serializable{

	private static final long serialVersionUID = 1L;

	private String errCode;
	private String errMsg;
	/**
	 * This stays null until set. Reach the list through getResultInfo().getCheckDatas() only after
	 * checking both steps for null.
	 */
	private ResCheckData resultInfo;

	public String getErrCode() {
		return errCode;
	}

	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public ResCheckData getResultInfo() {
		return resultInfo;
	}

	public void setResultInfo(ResCheckData resultInfo) {
		this.resultInfo = resultInfo;
	}

}
