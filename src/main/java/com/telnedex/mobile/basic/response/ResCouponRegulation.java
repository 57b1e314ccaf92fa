/*
 * Groups three lists of Coupon entries: userCouponList, recommendCouponList and
 * recommendUpperCouponList. Each list is held by reference and may be null, which is not the same
 * as an empty list.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the CouponRegulation command, filled from the insurer platform's resultInfo.
 */
public class ResCouponRegulation implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * The three lists are independent, and nothing here checks for duplicates, so the same Coupon
	 * may appear in more than one of them.
	 */
	private List<Coupon> userCouponList;
	private List<Coupon> recommendCouponList;
	private List<Coupon> recommendUpperCouponList;

	public List<Coupon> getUserCouponList() {
		return userCouponList;
	}

	public void setUserCouponList(List<Coupon> userCouponList) {
		this.userCouponList = userCouponList;
	}

	public List<Coupon> getRecommendCouponList() {
		return recommendCouponList;
	}

	public void setRecommendCouponList(List<Coupon> recommendCouponList) {
		this.recommendCouponList = recommendCouponList;
	}

	public List<Coupon> getRecommendUpperCouponList() {
		return recommendUpperCouponList;
	}

	public void setRecommendUpperCouponList(List<Coupon> recommendUpperCouponList) {
		this.recommendUpperCouponList = recommendUpperCouponList;
	}

}
