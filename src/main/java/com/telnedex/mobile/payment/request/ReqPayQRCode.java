package com.telnedex.mobile.payment.request;

import com.telnedex.common.gateway.Parameter;
import com.telnedex.payment.api.PaymentType;

import java.io.Serializable;

/**
 * PayQRCode: a pay request for an order (flag 2: non-car) with the chosen pay mode, in the
 * order's area and insurer; smsAddress is the insurer's own pay page (taibaoPay).
 */
public class ReqPayQRCode extends Parameter implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderNo;
	private String flag;
	private PaymentType payType;
	private String areaCode;
	private String partnerCode;
	private String smsAddress;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public PaymentType getPayType() {
		return payType;
	}

	public void setPayType(PaymentType payType) {
		this.payType = payType;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getPartnerCode() {
		return partnerCode;
	}

	public void setPartnerCode(String partnerCode) {
		this.partnerCode = partnerCode;
	}

	public String getSmsAddress() {
		return smsAddress;
	}

	public void setSmsAddress(String smsAddress) {
		this.smsAddress = smsAddress;
	}
}
