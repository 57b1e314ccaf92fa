/*
 * Holds two mutable values read and written through plain accessors: a success flag that starts
 * false and a string that starts as "login".
 */
package com.nortalor.insbuy.model;

public class App {

	private boolean isSuccess = false;
	/**
	 * Free-form string with no checks, so any value, including null, can be set.
	 */
	private String isWechatLogin = "login";
	
	public String getIsWechatLogin() {
		return isWechatLogin;
	}
	public void setIsWechatLogin(String isWechatLogin) {
		this.isWechatLogin = isWechatLogin;
	}
	public boolean isSuccess() {
		return isSuccess;
	}
	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}
	
}
