/*
 * Groups an order number and status with a nested FeeRecord, paired BI and CI values, and a check
 * code and answer, all as plain mutable properties. Nothing here validates or derives values, and
 * every field is null until set.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;

public class ResInsure  implements Serializable{
	
	private String orderNo; /*订单号 */
	private String orderStatus;   /*订单状态 */
	/**
	 * The FeeRecord is held by reference, so changing the object returned by getFeeRecord also
	 * changes this response's fee data.
	 */
	private FeeRecord feeRecord;  /*保费信息*/ 
	private String paymentNoBI;  /*保险单号*/ 
	/**
	 * Each BI field has a CI counterpart that is set independently; filling one never fills the
	 * other.
	 */
	private String paymentNoCI;  
	private String underwriteOpinionBI;   
	private String underwriteOpinionCI;
	/**
	 * tfCheckCode and tfAnswer carry the same names as in ReqQuotation, so values can be moved
	 * between the two by name.
	 */
	private String tfCheckCode;
	private String tfAnswer;
	
	public String getPaymentNoCI() {
		return paymentNoCI;
	}
	public void setPaymentNoCI(String paymentNoCI) {
		this.paymentNoCI = paymentNoCI;
	}
	public String getPaymentNoBI() {
		return paymentNoBI;
	}
	public void setPaymentNoBI(String paymentNoBI) {
		this.paymentNoBI = paymentNoBI;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
	public FeeRecord getFeeRecord() {
		return feeRecord;
	}
	public void setFeeRecord(FeeRecord feeRecord) {
		this.feeRecord = feeRecord;
	}
	public String getUnderwriteOpinionBI() {
		return underwriteOpinionBI;
	}
	public void setUnderwriteOpinionBI(String underwriteOpinionBI) {
		this.underwriteOpinionBI = underwriteOpinionBI;
	}
	public String getUnderwriteOpinionCI() {
		return underwriteOpinionCI;
	}
	public void setUnderwriteOpinionCI(String underwriteOpinionCI) {
		this.underwriteOpinionCI = underwriteOpinionCI;
	}
	public String getTfCheckCode() {
		return tfCheckCode;
	}
	public void setTfCheckCode(String tfCheckCode) {
		this.tfCheckCode = tfCheckCode;
	}
	public String getTfAnswer() {
		return tfAnswer;
	}
	public void setTfAnswer(String tfAnswer) {
		this.tfAnswer = tfAnswer;
	}
	
}
