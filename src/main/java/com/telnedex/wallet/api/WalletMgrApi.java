package com.telnedex.wallet.api;

import com.telnedex.common.ApiException;

import java.util.Date;
import java.util.List;

public interface WalletMgrApi {

	WalletInfo getWallet(String account) throws ApiException;

	/**
	 * Declares plain Exception rather than ApiException, so callers must catch or rethrow
	 * Exception itself.
	 */
	Integer getCountByAccountOrDate(String account, Date start_time, Date end_time)
			throws Exception;

	List<TicketInfo> listTicket(String account, String orderNo, String ticketCode, Boolean isPrinted, Boolean isUsed, Date exceedCode,
                                Integer pageNo, Integer pageSize) throws ApiException;
	/**
	 * 兑换（代金）券号
	 */
	List<String> listTicketValid(String account, String orderNo, String ticketCode, Boolean isPrinted, Boolean isUsed, Date exceedCode,
                                        Integer pageNo, Integer pageSize) throws ApiException;

	void updateWallet(WalletInfo walletInfo) throws ApiException;

	DepoistInfo findOne(String account, String orderNo);

	TicketInfo findTicket(String account, String ticketCode) throws ApiException;

	void updateTicket(TicketInfo ticketInfo) throws ApiException;

	void useWallentCredit(String account, Integer amount) throws ApiException;

	void saveWallerTicket(String account, Integer amount, List<String> tickets, String orderNo,
			String name, String telephone) throws ApiException;

	void saveWalletCredit(String account, Integer amount, String type, String status,
			String orderNo, String desp) throws ApiException;
	
	void saveTicket(String account,String ticketType,Integer coinAmount,String ticketCode,String ticketName,String ticketRemark,String img,Date startTime,Date endTime,String status, String description) throws ApiException;

	List<WithdrawInfo> listWithdraw(String account, Integer pageNo, Integer pageSize) throws ApiException;

	/**
	 * Money amounts are Integer, but poundageAmount and outAmount are Double, so combining them
	 * needs explicit conversion.
	 */
	void saveWalletDraw(String account, Integer totalAmount, String bankName,
			String bankAccount, String bankUserName, String telephone,
			String idNumber, String payType, String image1, String image2, String remark,
			Date finishTime, Integer bankPrincipal, Integer bankHeadline,
			Integer bankSmallTotal, Double poundageAmount, Double outAmount,
			String account_status) throws ApiException;

	List<CreditInfo> listCredit(String account, String useStatus, Integer pageNo, Integer pageSize) throws ApiException;

	List<DepoistInfo> listDepoist(String account, String depoistType, String orderNo, String status, String is_tiyan, Integer pageNo,
                                  Integer pageSize) throws ApiException;

	void usedCredit(String account, String code, String orderNo) throws ApiException;

	Integer getPaymentOfOrder(String account, String orderNo) throws ApiException;

	WithdrawInfo getWithdrawInfo(String paymentno) throws ApiException;

	/**
	 * Takes pageSize before pageNo, the reverse of listTicket and listWithdraw. Both are Integer,
	 * so a swapped call still compiles.
	 */
	List<WithdrawExportInfo> listDepWith(WithdrawReq withdrawReq, Integer pageSize, Integer pageNo);

	List<WithdrawExportInfo> listExportInfos(WithdrawReq withdrawReq);

	List<DepoistStaInfo> listDepoistStaInfos(String starttime);

	/**
	 * 补偿券
	 */
	void delCredit(CreditInfo info) throws ApiException;

	List<DepoistbydayInfo> listDepoistbyInfo(String accountMark, String vipCode, Date startDate, Date endDate);

	List<DepoistInfo> findByOrderno(String account, String orderNo) throws ApiException;

	void usedTicket(String account, String orderNo, String ticketCode, String bussType, String status) throws ApiException;

	/**
	 * Same pageSize-then-pageNo order as listDepWith.
	 */
	List<DeposisMemberStaInfo> listDeposisMemberStaInfos(String starttime, Integer pageSize, Integer pageNo);

    void saveVipAmount(DepoistbydayInfo depoistbydayInfo);

    /**
     * Rows come back as untyped Object[], and callers read columns by position. A change in column
     * order breaks them with no compile error.
     */
    List<Object[]> depoistbydayInfos(String accountMark , String vipCode);

    void updateDepoistbyday(String account , String generateDate);

    /**
     * Also returns positional Object[] rows rather than a typed object.
     */
    List<Object[]> getOwnerBlance(String mobile, String statusCode) throws ApiException;

    /**
     * Date bounds here are Strings, whereas listDepoistbyInfo takes java.util.Date.
     */
    List<PresentdetailInfo> listPresentdetail(String shareAccount, String type, String generateDate, String endDate,
                                              Integer pageNo, Integer pageSize);

    List<DepoistbydayInfo> getDepoistbyweek(String account, String vipCode, String cashtopVipcode, Date nextWeekStart,
                                            String subStatues);

    List<DepoistInfo>  getDepoistByDate(String startTime) throws ApiException;

    void saveSurrenderInfo(SurrenderInfo surrenderInfo);

    void saveReconcilition(ReconciliationInfo reconciliationInfo);

    /**
     * Takes the payment type as PayType, whereas saveWalletDraw takes it as a String, so callers
     * of the two need different values.
     */
    String withdrawWallet(String account, Integer amount, String bankName,
                        String bankAccount, String bankUserName, String telephone,
                        String idNumber, PayType payType, String remark) throws ApiException;

    List<DepoistInfo> depoistsVip(String accountMark, String vipCode);
}
