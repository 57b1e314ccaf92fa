/*
 * Collects the criteria for one account list query: account, cellphone, name, certification status
 * and page position. Every field is a reference type with no default, so an unset criterion reads
 * as null rather than as empty or zero.
 */
package com.telnedex.account.api;

import java.io.Serializable;

/**
 * The filter of the account list of the web console.
 */
public class AccountReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String account;
	private String cellphone;
	private String name;
	/**
	 * Uses the same status code strings as AccountInfo.audit_status.
	 */
	private String audit_status;
	/**
	 * pageNo and pageSize are boxed, have no defaults or bounds here, and unboxing either while
	 * null throws NullPointerException.
	 */
	private Integer pageNo;
	private Integer pageSize;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAudit_status() {
		return audit_status;
	}

	public void setAudit_status(String audit_status) {
		this.audit_status = audit_status;
	}

	public Integer getPageNo() {
		return pageNo;
	}

	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
}
