/*
 * Carries ten rate and proportion values for a quote, each paired as a BI and a CI version,
 * through plain getters and setters with no parsing or checks. Every value is a String, so callers
 * choose the number format and must parse before comparing, for example a recommended rate with
 * its upper bound.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;

public class ThirdFeeInfo implements Serializable {

	private String userRateBI;
	private String userRateCI;
	private String recommendRateBI;
	private String recommendRateCI;
	/**
	 * The class does not compare these upper bounds with recommendRateBI or recommendRateCI, so a
	 * bound below its rate is stored unchanged.
	 */
	private String recommendUpperRateBI;
	private String recommendUpperRateCI;
	private String channelRateBI;
	private String channelRateCI;
	/**
	 * Stored as Strings like the rates, with no link to the channel rates beside them.
	 */
	private String managerProportionBI;
	private String managerProportionCI;

	public String getUserRateBI() {
		return userRateBI;
	}

	public void setUserRateBI(String userRateBI) {
		this.userRateBI = userRateBI;
	}

	public String getUserRateCI() {
		return userRateCI;
	}

	public void setUserRateCI(String userRateCI) {
		this.userRateCI = userRateCI;
	}

	public String getRecommendRateBI() {
		return recommendRateBI;
	}

	public void setRecommendRateBI(String recommendRateBI) {
		this.recommendRateBI = recommendRateBI;
	}

	public String getRecommendRateCI() {
		return recommendRateCI;
	}

	public void setRecommendRateCI(String recommendRateCI) {
		this.recommendRateCI = recommendRateCI;
	}

	public String getRecommendUpperRateBI() {
		return recommendUpperRateBI;
	}

	public void setRecommendUpperRateBI(String recommendUpperRateBI) {
		this.recommendUpperRateBI = recommendUpperRateBI;
	}

	public String getRecommendUpperRateCI() {
		return recommendUpperRateCI;
	}

	public void setRecommendUpperRateCI(String recommendUpperRateCI) {
		this.recommendUpperRateCI = recommendUpperRateCI;
	}

	public String getChannelRateBI() {
		return channelRateBI;
	}

	public void setChannelRateBI(String channelRateBI) {
		this.channelRateBI = channelRateBI;
	}

	public String getChannelRateCI() {
		return channelRateCI;
	}

	public void setChannelRateCI(String channelRateCI) {
		this.channelRateCI = channelRateCI;
	}

	public String getManagerProportionBI() {
		return managerProportionBI;
	}

	public void setManagerProportionBI(String managerProportionBI) {
		this.managerProportionBI = managerProportionBI;
	}

	public String getManagerProportionCI() {
		return managerProportionCI;
	}

	public void setManagerProportionCI(String managerProportionCI) {
		this.managerProportionCI = managerProportionCI;
	}

}
