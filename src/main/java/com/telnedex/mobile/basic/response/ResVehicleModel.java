/*
 * Serializable holder for a VehicleModel answer: a business number plus three separate lists, of
 * models, model years and ModelExhS entries, each set and read on its own.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the VehicleModel command, filled from the insurer platform's resultInfo.
 */
public class ResVehicleModel implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Plain string; nothing here links it to the lists below.
	 */
	private String businessNo;
	/**
	 * The three lists are independent fields, and the class keeps no rule that they share a length
	 * or an order.
	 */
	private List<Model> modelList;
	private List<ModelYear> modelYearList;
	private List<ModelExhS> modelExhSList;

	public String getBusinessNo() {
		return businessNo;
	}

	public void setBusinessNo(String businessNo) {
		this.businessNo = businessNo;
	}

	public List<Model> getModelList() {
		return modelList;
	}

	public void setModelList(List<Model> modelList) {
		this.modelList = modelList;
	}

	public List<ModelYear> getModelYearList() {
		return modelYearList;
	}

	public void setModelYearList(List<ModelYear> modelYearList) {
		this.modelYearList = modelYearList;
	}

	public List<ModelExhS> getModelExhSList() {
		return modelExhSList;
	}

	public void setModelExhSList(List<ModelExhS> modelExhSList) {
		this.modelExhSList = modelExhSList;
	}

}
