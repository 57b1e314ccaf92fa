/*
 * Holds two String fields, specialPromiseBI and specialPromiseCI, behind plain getters and
 * setters. Each can be set independently of the other and stays null until set.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * One CcicEngages entry as the app and the insurer platform exchange it.
 */
public class CcicEngages implements Serializable{

	/**
	 * Declared explicitly, so serialization compatibility depends on this value and not on a
	 * computed hash of the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private String specialPromiseBI;
	private String specialPromiseCI;

	public String getSpecialPromiseBI() {
		return specialPromiseBI;
	}

	public void setSpecialPromiseBI(String specialPromiseBI) {
		this.specialPromiseBI = specialPromiseBI;
	}

	public String getSpecialPromiseCI() {
		return specialPromiseCI;
	}

	public void setSpecialPromiseCI(String specialPromiseCI) {
		this.specialPromiseCI = specialPromiseCI;
	}

}
