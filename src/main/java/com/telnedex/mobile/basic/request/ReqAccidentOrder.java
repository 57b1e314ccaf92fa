/*
 * Carries one order request as a serializable bean extending Parameter. It holds order and partner
 * identifiers, channel and risk codes, a start date and hour, totals, car and insured lists, sales
 * codes and an optional DiseaseInfo. Every field is written and read only through its accessor
 * pair, and nothing ties the totals to the lists or checks any code. Lists and the DiseaseInfo are
 * held by reference, so changes a caller makes after setting them remain visible through this
 * object.
 */
package com.telnedex.mobile.basic.request;

import com.telnedex.common.gateway.Parameter;
import com.telnedex.mobile.basic.response.Car;
import com.telnedex.mobile.basic.response.Insured;

import java.io.Serializable;
import java.util.List;

public class ReqAccidentOrder extends Parameter implements Serializable{

	private String insureFlag;
	
	private String orderNo;
	private String partnerCode;
	private String userCode;
	private String userId;
	private String channelCode;
	private String channelTradeCode;
	private String riskCode;
	private String riskName;
	private String itemTitle;
	private String cityCode;
	/**
	 * sumQuantity, sumAmount and sumPremium are stored as given and are never derived from carList
	 * or insuredList here. Keeping them consistent with the lists falls to whoever fills the
	 * request.
	 */
	private Integer sumQuantity;
	private String inputDate;
	private String startDate;
	private String startHour;
	private Double sumAmount;
	private Double sumPremium;
	/**
	 * Element types come from the response package (Car and Insured). A null list and an empty
	 * list are kept distinct.
	 */
	private List<Car>  carList;
	private List<Insured> insuredList;
	/**
	 * Exposed only through getBlance and setBlance, so JavaBeans-based tools see the property
	 * under the name blance.
	 */
	private Double blance;
	private String salesCode;

    private String salesComCode;

    private String upSalesCode;

    private String upSalesComCode;
	private DiseaseInfo diseaseInfo;



	public String getRiskName() {
		return riskName;
	}
	public void setRiskName(String riskName) {
		this.riskName = riskName;
	}
	public String getItemTitle() {
		return itemTitle;
	}
	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}
	public String getInsureFlag() {
		return insureFlag;
	}
	public void setInsureFlag(String insureFlag) {
		this.insureFlag = insureFlag;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getPartnerCode() {
		return partnerCode;
	}
	public void setPartnerCode(String partnerCode) {
		this.partnerCode = partnerCode;
	}
	public String getUserCode() {
		return userCode;
	}
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getChannelCode() {
		return channelCode;
	}
	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}
	public String getChannelTradeCode() {
		return channelTradeCode;
	}
	public void setChannelTradeCode(String channelTradeCode) {
		this.channelTradeCode = channelTradeCode;
	}
	public String getRiskCode() {
		return riskCode;
	}
	public void setRiskCode(String riskCode) {
		this.riskCode = riskCode;
	}
	public String getCityCode() {
		return cityCode;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public Integer getSumQuantity() {
		return sumQuantity;
	}
	public void setSumQuantity(Integer sumQuantity) {
		this.sumQuantity = sumQuantity;
	}
	public String getInputDate() {
		return inputDate;
	}
	public void setInputDate(String inputDate) {
		this.inputDate = inputDate;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getStartHour() {
		return startHour;
	}
	public void setStartHour(String startHour) {
		this.startHour = startHour;
	}
	public Double getSumAmount() {
		return sumAmount;
	}
	public void setSumAmount(Double sumAmount) {
		this.sumAmount = sumAmount;
	}
	public Double getSumPremium() {
		return sumPremium;
	}
	public void setSumPremium(Double sumPremium) {
		this.sumPremium = sumPremium;
	}
	/**
	 * Returns the stored list itself rather than a copy, so adding to or removing from it changes
	 * this request.
	 */
	public List<Car> getCarList() {
		return carList;
	}
	public void setCarList(List<Car> carList) {
		this.carList = carList;
	}
	public List<Insured> getInsuredList() {
		return insuredList;
	}
	public void setInsuredList(List<Insured> insuredList) {
		this.insuredList = insuredList;
	}
	
	
	/**
	 * Prints fields in a fixed order from insureFlag through insuredList. Unset fields appear as
	 * "null", and each list is rendered by its own toString. blance, the four sales codes and
	 * diseaseInfo are not included, so they never appear in output built from this method.
	 */
	@Override
	public String toString() {
		return "ReqAccidentOrder [insureFlag=" + insureFlag + ", orderNo="
				+ orderNo + ", partnerCode=" + partnerCode + ", userCode="
				+ userCode + ", userId=" + userId + ", channelCode="
				+ channelCode + ", channelTradeCode=" + channelTradeCode
				+ ", itemTitle=" + itemTitle + ", riskCode=" + riskCode
				+ ", riskName=" + riskName + ", cityCode=" + cityCode
				+ ", sumQuantity=" + sumQuantity + ", inputDate=" + inputDate
				+ ", startDate=" + startDate + ", startHour=" + startHour
				+ ", sumAmount=" + sumAmount + ", sumPremium=" + sumPremium
				+ ", carList=" + carList + ", insuredList=" + insuredList + "]";
	}
	public Double getBlance() {
		return blance;
	}
	public void setBlance(Double blance) {
		this.blance = blance;
	}
	public String getSalesCode() {
		return salesCode;
	}
	public void setSalesCode(String salesCode) {
		this.salesCode = salesCode;
	}

    public String getSalesComCode() {
        return salesComCode;
    }

    public void setSalesComCode(String salesComCode) {
        this.salesComCode = salesComCode;
    }

    public String getUpSalesCode() {
        return upSalesCode;
    }

    public void setUpSalesCode(String upSalesCode) {
        this.upSalesCode = upSalesCode;
    }

    public String getUpSalesComCode() {
        return upSalesComCode;
    }

    public void setUpSalesComCode(String upSalesComCode) {
        this.upSalesComCode = upSalesComCode;
    }

	public DiseaseInfo getDiseaseInfo() {
		return diseaseInfo;
	}

	public void setDiseaseInfo(DiseaseInfo diseaseInfo) {
		this.diseaseInfo = diseaseInfo;
	}
}
