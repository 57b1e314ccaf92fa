/*
 * Holds a list of UserIntegral entries, each with a userRate, a recommendRate and a
 * recommendUpperRate. The list is kept by reference, and its entries only hold rates without
 * computing anything.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the IntegralRegulation command, filled from the insurer platform's resultInfo.
 */
public class ResIntegralRegulation implements Serializable{

	private static final long serialVersionUID = 1L;

	private List<UserIntegral> userIntegrals;

	public List<UserIntegral> getUserIntegrals() {
		return userIntegrals;
	}

	public void setUserIntegrals(List<UserIntegral> userIntegrals) {
		this.userIntegrals = userIntegrals;
	}

	/**
	 * The rates of one integral rule, in per cent.
	 */
	public static class UserIntegral implements Serializable{

		/**
		 * UserIntegral is a static nested class, so it carries no hidden reference to an enclosing
		 * ResIntegralRegulation. It serializes on its own under its own serialVersionUID.
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * These are boxed Doubles, so a rate absent from the answer stays null rather than 0.0.
		 * Unboxing one for arithmetic needs a null check first.
		 */
		private Double userRate;
		private Double recommendRate;
		private Double recommendUpperRate;

		public Double getUserRate() {
			return userRate;
		}

		public void setUserRate(Double userRate) {
			this.userRate = userRate;
		}

		public Double getRecommendRate() {
			return recommendRate;
		}

		public void setRecommendRate(Double recommendRate) {
			this.recommendRate = recommendRate;
		}

		public Double getRecommendUpperRate() {
			return recommendUpperRate;
		}

		public void setRecommendUpperRate(Double recommendUpperRate) {
			this.recommendUpperRate = recommendUpperRate;
		}
	}

}
