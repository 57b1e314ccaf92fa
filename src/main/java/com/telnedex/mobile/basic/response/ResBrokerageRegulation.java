/*
 * Holds eight rate values as boxed Doubles with plain accessors and no logic. No relation among
 * the rates is computed or enforced, so whatever consistency they need must be kept by the code
 * that fills them.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;

public class ResBrokerageRegulation implements Serializable{
	/**
	 * Any of these fields may be null when unset, and reading one into a primitive double then
	 * throws NullPointerException. Double arithmetic also brings binary rounding: 0.1 plus 0.2
	 * gives 0.30000000000000004.
	 */
	private Double floatRate;
	
	private Double  recommendRate;
	
	private Double  recommendUpperRate;
	
	private Double  sumRate;
	
	private Double  settlementRate;
	
	private Double  channelRate;
	
	private Double  peopleRate;
	
	private Double  managerProportion;

	public Double getFloatRate() {
		return floatRate;
	}

	public void setFloatRate(Double floatRate) {
		this.floatRate = floatRate;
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

	public Double getSumRate() {
		return sumRate;
	}

	public void setSumRate(Double sumRate) {
		this.sumRate = sumRate;
	}

	public Double getSettlementRate() {
		return settlementRate;
	}

	public void setSettlementRate(Double settlementRate) {
		this.settlementRate = settlementRate;
	}

	public Double getChannelRate() {
		return channelRate;
	}

	public void setChannelRate(Double channelRate) {
		this.channelRate = channelRate;
	}

	public Double getPeopleRate() {
		return peopleRate;
	}

	public void setPeopleRate(Double peopleRate) {
		this.peopleRate = peopleRate;
	}

	public Double getManagerProportion() {
		return managerProportion;
	}

	public void setManagerProportion(Double managerProportion) {
		this.managerProportion = managerProportion;
	}

}
