package com.telnedex.payment.api;

import com.telnedex.common.ApiException;

import java.util.Date;
import java.util.List;

/**
 * The payment service: pay requests with the providers, the pay state of each order, the
 * payment attempts (trading rows) and WeChat payouts.
 */
public interface PaymentMgrApi {

	/**
	 * Makes a pay request for the order with the provider of payType (merchant data cf1..cf6 from
	 * the insurer's pay list); flag "2" is a non-car order. The trading row stays unpaid until the
	 * provider reports.
	 */
	QuotationPaymentInfo createQrCode(Double premium, String orderNo, PaymentType payType, String merchantId,
			String payCode, String payName, String commonField1, String commonField2, String commonField3,
			String commonField4, String commonField5, String commonField6, String areaCode, String partnerCode,
			String account, String smsAddress, String flag) throws ApiException;

	PaymentStatusInfo findPaymentStatus(String orderNo) throws ApiException;

	void saveStatus(PaymentStatusInfo statusInfo) throws ApiException;

	void updateStatus(PaymentStatusInfo statusInfo) throws ApiException;

	/**
	 * The trading row of a serial sent to a provider.
	 */
	PayTradingInfo getTradingbank(String tradingNo) throws ApiException;

	void updatePayTrading(PayTradingInfo payTradingInfo) throws ApiException;

	/**
	 * True when the order is not yet marked paid or landed, so a provider's notice is handled once.
	 */
	boolean isCalledForFinished(String payAppNo) throws ApiException;

	PaymentInfo getquoPayment(Long id) throws ApiException;

	/**
	 * Trading rows paid between the two times.
	 */
	List<PayTradingInfo> getTradingInfos(Date startDate, Date endDate) throws ApiException;

	/**
	 * Pays amount (fen) to the WeChat wallet of openid, checked against the real name.
	 */
	void weChatWithdrawals(String openid, Integer amount, String realName) throws ApiException;
}
