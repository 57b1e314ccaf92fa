package com.telnedex.mobile.basic.request;

import com.telnedex.common.gateway.Parameter;
import java.io.Serializable;

/**
 * Request of the AccidentLand command: the app sends it to the gateway, which passes it on to the insurer platform.
 */
public class ReqAccidentLand extends Parameter implements Serializable{

	private static final long serialVersionUID = 1L;

	private String orderNo;
	private String cardSerialNo;
	private String mchId;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getCardSerialNo() {
		return cardSerialNo;
	}

	public void setCardSerialNo(String cardSerialNo) {
		this.cardSerialNo = cardSerialNo;
	}

	public String getMchId() {
		return mchId;
	}

	public void setMchId(String mchId) {
		this.mchId = mchId;
	}

}
