package com.telnedex.mobile.wallet;

import com.telnedex.common.ApiException;
import com.telnedex.common.gateway.Req;

/**
 * Every procReq operation takes the gateway Req and returns an untyped result. Only procReqWithdraw may
 * throw any Exception. The others declare ApiException.
 */
public interface WalletMgr {

	/**
	 * 提现申请
	 * @param afmarm_pmet
	 * @return
	 */
	Object procReqWithdraw(Req afmarm_pmet) throws Exception;

	/**
	 * 查询票券列表
	 * @param afmarm_pmet
	 * @return
	 */
	Object procReqListTickets(Req afmarm_pmet) throws ApiException;

	/**
	 * 生成钱包
	 * @param afmarm_pmet
	 * @return
	 */
	Object procReqGetWallet(Req afmarm_pmet) throws ApiException;

	/**
	 * 累计入金
	 * @param afmarm_pmet
	 * @return
	 */
	Object procReqDepoistStaInfos(Req afmarm_pmet) throws ApiException;

	/**
	 * 某人的累计金额（多少个手机号）
	 * @param afmarm_pmet
	 * @return
	 */
	Object procReqDeposisMemberStaInfos(Req afmarm_pmet) throws ApiException;

	/**
	 * 查看金豆领取情况
	 * @param afmarm_rqt
	 * @return
	 */
	Object procReqListDepoist(Req afmarm_rqt) throws ApiException;

	/**
	 * 查看授信金额
	 * @param afmarm_rqt
	 * @return
	 */
	Object procReqGetCredit(Req afmarm_rqt) throws ApiException;

	/**
	 * 查看本人授信金额
	 * @param afmarm_rqt
	 * @return
	 */
	Object procReqMyCredit(Req afmarm_rqt) throws ApiException;

	/**
	 * 提现申请
	 * @param afmarm_pmet
	 * @return
	 */
	Object procReqGetWithdraw(Req afmarm_pmet) throws ApiException;

	/**
	 * 赠送金享撄详情
	 * @param afmarm_pmet
	 * @return
	 */
	Object procReqPresentdetail(Req afmarm_pmet) throws ApiException;

	/**
	 * 统计保券总额并更新到钱包（ListTickets 时本账户，定时器 expiredTicket 时每个账户）
	 * @param account
	 */
	void expiredTicket(String account);
}
