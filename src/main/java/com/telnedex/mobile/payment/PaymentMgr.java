package com.telnedex.mobile.payment;

import com.telnedex.common.gateway.Req;

/**
 * Gateway commands of /payment.
 */
public interface PaymentMgr {

	/**
	 * 生成支付二维码/支付地址
	 * @param req
	 * @return
	 */
	Object procReqPayQRCode(Req req) throws Exception;
}
