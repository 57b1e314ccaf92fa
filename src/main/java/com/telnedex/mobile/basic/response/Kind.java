/*
 * Holds one project's code and name plus its kindDetailList of KindList entries. The getter
 * returns the stored List itself rather than a copy, so edits made through it show up in this
 * Kind. A list that was never set reads as null.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;
import java.util.List;

/**
 * One Kind entry as the app and the insurer platform exchange it.
 */
public class Kind implements Serializable{

	private static final long serialVersionUID = 1L;

	private String projectCode;
	private String projectName;
	private List<KindList> kindDetailList;

	public String getProjectCode() {
		return projectCode;
	}

	public void setProjectCode(String projectCode) {
		this.projectCode = projectCode;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public List<KindList> getKindDetailList() {
		return kindDetailList;
	}

	public void setKindDetailList(List<KindList> kindDetailList) {
		this.kindDetailList = kindDetailList;
	}

}
