/*
 * Holds one fee record, the kind ResInsure nests, as plain mutable properties with no logic of its
 * own; each value is stored and returned exactly as given.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;

public class FeeRecord  implements Serializable{
	
	private String payappNo; /*应收单号 */
	private String plateNo;   /*车牌号 */
	/**
	 * feeAmount and feeAmountTax stay separate and nothing adds them. Either may be null, and
	 * unboxing a null to double throws NullPointerException.
	 */
	private Double feeAmount;  /*保费*/ 
	private Double feeAmountTax;  /*税费*/ 
	/**
	 * createDate and paymentEndDate are unparsed Strings, so ordering or comparing them needs
	 * parsing by the reader.
	 */
	private String createDate;   
	private String paymentEndDate;   
	private String checkCode;   
	private String smsAddress;   
	
	public String getPayappNo() {
		return payappNo;
	}
	public void setPayappNo(String payappNo) {
		this.payappNo = payappNo;
	}
	public String getPlateNo() {
		return plateNo;
	}
	public void setPlateNo(String plateNo) {
		this.plateNo = plateNo;
	}
	public Double getFeeAmount() {
		return feeAmount;
	}
	public void setFeeAmount(Double feeAmount) {
		this.feeAmount = feeAmount;
	}
	public Double getFeeAmountTax() {
		return feeAmountTax;
	}
	public void setFeeAmountTax(Double feeAmountTax) {
		this.feeAmountTax = feeAmountTax;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getPaymentEndDate() {
		return paymentEndDate;
	}
	public void setPaymentEndDate(String paymentEndDate) {
		this.paymentEndDate = paymentEndDate;
	}
	public String getCheckCode() {
		return checkCode;
	}
	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}
	public String getSmsAddress() {
		return smsAddress;
	}
	public void setSmsAddress(String smsAddress) {
		this.smsAddress = smsAddress;
	}

}
