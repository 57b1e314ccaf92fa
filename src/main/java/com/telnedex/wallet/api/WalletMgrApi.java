/*
 * Service contract for the wallet: balances, tickets, credits, deposits, withdrawals, order and
 * order-report records, and surrender and reconciliation entries, each looked up by account, order
 * number or code. Money units differ by method, per the comments on those methods:
 * sumwWithdrawInfo reports fen while sumDepoistInfo reports yuan, so a 150-yuan deposit total
 * equals a 15000-fen withdrawal total and one side must be scaled by 100 before comparing. Dates
 * arrive both as Date and as String, and most methods declare ApiException, though findOne,
 * listDepWith, saveVipAmount and several others declare no checked exception.
 */
package com.telnedex.wallet.api;

import com.telnedex.common.ApiException;

import java.util.Date;
import java.util.List;

public interface WalletMgrApi {

	WalletInfo getWallet(String account) throws ApiException;

	/**
	 * Declares plain Exception, not ApiException, so callers must catch Exception here.
	 */
	Integer getCountByAccountOrDate(String account, Date start_time, Date end_time)
			throws Exception;

	/**
	 * isUsed: used or not (null: any); isValid with validDate: still valid on that day or expired (null: any).
	 */
	List<TicketInfo> listTicket(String account, String orderNo, String ticketCode, Boolean isUsed, Boolean isValid, Date validDate,
                                Integer pageNo, Integer pageSize) throws ApiException;
	/**
	 * 兑换（代金）券号
	 */
	List<String> listTicketValid(String account, String orderNo, String ticketCode, Boolean isUsed, Boolean isValid, Date validDate,
                                        Integer pageNo, Integer pageSize) throws ApiException;

	void updateWallet(WalletInfo walletInfo) throws ApiException;

	/**
	 * Returns one deposit matched by type, order number and status; findByOrderno returns all
	 * matches, with account and accidentType as extra filters.
	 */
	DepoistInfo findOne(String type, String orderNo, String status);

	TicketInfo findTicket(String account, String ticketCode) throws ApiException;

	void updateTicket(TicketInfo ticketInfo) throws ApiException;

	void useWallentCredit(String account, Integer amount) throws ApiException;

	void saveWallerTicket(String account, Integer amount, List<String> tickets, String orderNo,
			String name, String telephone) throws ApiException;

	void saveWalletCredit(String account, Integer amount, String type, String status,
			String orderNo, String desp, String accidentType) throws ApiException;
	
	void saveTicket(String account,String ticketNo,Integer coinAmount,String ticketName,String partnerCode,String ticketRemark,String ticketType,Date startTime,Date endTime,String orderNo, String description) throws ApiException;

	List<WithdrawInfo> listWithdraw(String account, Integer pageNo, Integer pageSize) throws ApiException;

	/**
	 * Overloaded with the 23-argument saveWalletDraw below; this 18-argument form carries bank,
	 * identity and payout fields. Many adjacent String parameters mean a swapped argument still
	 * compiles, so pass them in declared order.
	 */
	void saveWalletDraw(String account, Integer totalAmount, String bankName,
			String bankAccount, String bankUserName, String telephone,
			String idNumber, String payType, String image1, String image2, String remark,
			Date finishTime, Integer bankPrincipal, Integer bankHeadline,
			Integer bankSmallTotal, Double poundageAmount, Double outAmount,
			String account_status) throws ApiException;

	/**
	 * A gold-bean deposit (commission, reward, vip, correction, silver conversion); money in fen.
	 */
	void saveWalletDraw(String account, Integer amount, String drawType, String status, String orderNo,
			String partnerCode, String description, String sharedAccount, String partnerName, String carOwner,
			String licenseNo, Date prdDate, Integer premiumBI, Integer premiumCI, Integer sumPremium,
			Double proportionBI, Double proportionCI, String vipCode, String cityCode, String accidentType,
			String appID, Double channelRateBI, Double channelRateCI) throws ApiException;

	List<CreditInfo> listCredit(String account, String orderid, Integer pageNo, Integer pageSize) throws ApiException;

	/**
	 * Date range is passed as Strings here, while listDepoistbyInfo and getDepoistbyweek take Date
	 * objects.
	 */
	List<DepoistInfo> listDepoist(String account, String depoistType, String startDate, String endDate, String partnerCode, Integer pageNo,
                                  Integer pageSize) throws ApiException;

	void usedCredit(String account, String code, String orderNo) throws ApiException;

	Integer getPaymentOfOrder(String account, String orderNo) throws ApiException;

	WithdrawInfo getWithdrawInfo(String paymentno) throws ApiException;

	/**
	 * Takes pageSize before pageNo, the reverse of the other paged methods, even though
	 * WithdrawReq is itself a Page.
	 */
	List<WithdrawExportInfo> listDepWith(WithdrawReq withdrawReq, Integer pageSize, Integer pageNo);

	/**
	 * Takes the same WithdrawReq as listDepWith but no paging arguments.
	 */
	List<WithdrawExportInfo> listExportInfos(WithdrawReq withdrawReq);

	List<DepoistStaInfo> listDepoistStaInfos(String account);

	/**
	 * 补偿券
	 */
	void delCredit(CreditInfo info) throws ApiException;

	/**
	 * Returns typed DepoistbydayInfo rows over a Date range, whereas depoistbydayInfos returns
	 * Object[] rows with no date filter.
	 */
	List<DepoistbydayInfo> listDepoistbyInfo(String accountMark, String vipCode, Date startDate, Date endDate);

	List<DepoistInfo> findByOrderno(String account, String orderNo, String type, String status, String accidentType) throws ApiException;

	void usedTicket(String account, String orderNo, String ticketCode, String bussType, String status) throws ApiException;

	List<DeposisMemberStaInfo> listDeposisMemberStaInfos(String account, Integer pageNo, Integer pageSize);

    void saveVipAmount(DepoistbydayInfo depoistbydayInfo);

    /**
     * Rows come back as untyped Object[] arrays whose column order this interface does not state,
     * so callers index them by position.
     */
    List<Object[]> depoistbydayInfos(String accountMark , String vipCode);

    /**
     * Picks the rows to update by account and a generateDate String, matching
     * DepoistbydayInfo.generateDate.
     */
    void updateDepoistbyday(String account , String generateDate);

    /**
     * Also returns Object[] rows, keyed by account and sharedAccount.
     */
    List<Object[]> getOwnerBlance(String account, String sharedAccount) throws ApiException;

    List<PresentdetailInfo> listPresentdetail(String shareAccount, String type, String generateDate, String endDate,
                                              Integer pageNo, Integer pageSize);

    /**
     * Mixes String filters with a Date nextWeekStart.
     */
    List<DepoistbydayInfo> getDepoistbyweek(String account, String achievType, String vipType, String parterCode, Date nextWeekStart,
                                            String subStatues);

    List<DepoistInfo>  getDepoistByDate(String startTime) throws ApiException;

    void saveSurrenderInfo(SurrenderInfo surrenderInfo);

    void saveReconcilition(ReconciliationInfo reconciliationInfo);

    /**
     * Unlike saveWalletDraw, returns a String and takes payType as a PayType rather than a String.
     */
    String withdrawWallet(String account, Integer amount, String bankAccount,
                        String bankName, String wechatOpenid, String type,
                        String status, PayType payType, String remark) throws ApiException;

    List<DepoistInfo> depoistsVip(String accountMark, String vipCode);

    Integer GetCredit(String account) throws ApiException;

    List<PresentdetailInfo> listMyCredit(String account, String type) throws ApiException;

    MyOrderInfo findMyOrderInfo(String account, String businessNo, String orderNo, String quotano) throws ApiException;

    void updateOrderInfo(MyOrderInfo orderInfo) throws ApiException;

    /**
     * Takes 35 positional parameters, with premiums as Double and dates and hours as Strings, so
     * argument order must follow the declaration exactly.
     */
    void saveOrder(String account, String orderNo, String quotano, String orderStauts, String orderDate,
            String partnerCode, String partnerName, Integer sumQuantity, String inputDate, Double sumPremium,
            Double sumPremiumBI, Double sumPremiumCI, String startDate, String startHour, Double sumAmount,
            String insuredName, String riskCode, String startDateBI, String policyNo, String startDateCI,
            String policyNoBI, String policyNoCI, String endDate, String endHour, String licenseNo, String carOwner,
            String frameNo, String engineNo, String modelName, String brandName, String type, String businessNo,
            String kindCode, String vipCode, String appID) throws ApiException;

    OrderReportInfo findOrderReport(String orderNo) throws ApiException;

    void saveOrderReport(OrderReportInfo orderReportInfo) throws ApiException;

    void updateOrderReport(OrderReportInfo orderReportInfo) throws ApiException;

    /**
     * endDate comes before startDate in this signature, unlike listDepoist.
     */
    List<OrderReportInfo> getOrderReportInfos(String account, String vipCode, String orderStatus, String endDate,
            String startDate) throws ApiException;

    /**
     * Sum in fen of the corrections (endorsements) booked on an order.
     */
    Integer getCorrectAmountAdd(String orderNo) throws ApiException;

    /**
     * The owner deposits of orders finished between the two dates (yyyy-MM-dd HH:mm:ss).
     */
    List<DepoistInfo> orderIds(String account, String startDate, String endDate) throws ApiException;

    /**
     * Lookup by reconciliation number, order id and attribute together; saveReconcilition and
     * updateReconcil store the same bean type.
     */
    ReconciliationInfo findRecon(String reconNo, String orderid, String reconAttri) throws ApiException;

    void updateReconcil(ReconciliationInfo reconciliationInfo) throws ApiException;

    /**
     * amount = sum in fen of the account's withdrawals (type "vip": of the big-V wallet only).
     */
    WithdrawInfo sumwWithdrawInfo(String account, String type) throws ApiException;

    /**
     * amount = sum in yuan of the account's deposits of that kind (owner, shared, reward, vip,
     * correct; null: all).
     */
    DepoistInfo sumDepoistInfo(String account, String type) throws ApiException;
}
