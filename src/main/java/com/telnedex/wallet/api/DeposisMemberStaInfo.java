/*
 * Describes one member's contribution to an account. It holds an Integer payment beside a String
 * payment_cn, so the second is text and no arithmetic is done on it here. The two values are set
 * separately through their own setters.
 */
package com.telnedex.wallet.api;

import java.io.Serializable;

/**
 * What one team member brought an account: the member, the sum and the member's name and photo.
 */
public class DeposisMemberStaInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String account;
	private String nickname;
	/**
	 * imgNo is a String stored exactly as given; nothing in this class checks or resolves it.
	 */
	private String imgNo;
	private Integer payment;
	private String payment_cn;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getImgNo() {
		return imgNo;
	}

	public void setImgNo(String imgNo) {
		this.imgNo = imgNo;
	}

	public Integer getPayment() {
		return payment;
	}

	public void setPayment(Integer payment) {
		this.payment = payment;
	}

	public String getPayment_cn() {
		return payment_cn;
	}

	public void setPayment_cn(String payment_cn) {
		this.payment_cn = payment_cn;
	}
}
