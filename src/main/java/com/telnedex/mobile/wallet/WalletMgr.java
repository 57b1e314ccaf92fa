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
	 * @param req
	 * @return
	 */
	Object procReqWithdraw(Req req) throws Exception;

	/**
	 * 查询票券列表
	 * @param req
	 * @return
	 */
	Object procReqListTickets(Req req) throws ApiException;

	/**
	 * 生成钱包
	 * @param req
	 * @return
	 */
	Object procReqGetWallet(Req req) throws ApiException;

	/**
	 * 累计入金
	 * @param req
	 * @return
	 */
	Object procReqDepoistStaInfos(Req req) throws ApiException;

	/**
	 * 某人的累计金额（多少个手机号）
	 * @param req
	 * @return
	 */
	Object procReqDeposisMemberStaInfos(Req req) throws ApiException;

	/**
	 * 查看金豆领取情况
	 * @param req
	 * @return
	 */
	Object procReqListDepoist(Req req) throws ApiException;

	/**
	 * 查看授信金额
	 * @param req
	 * @return
	 */
	Object procReqGetCredit(Req req) throws ApiException;

	/**
	 * 查看本人授信金额
	 * @param req
	 * @return
	 */
	Object procReqMyCredit(Req req) throws ApiException;

	/**
	 * 提现申请
	 * @param req
	 * @return
	 */
	Object procReqGetWithdraw(Req req) throws ApiException;

	/**
	 * 赠送金享撄详情
	 * @param req
	 * @return
	 */
	Object procReqPresentdetail(Req req) throws ApiException;

	/**
	 * 统计保券总额并更新到钱包（ListTickets 时本账户，定时器 expiredTicket 时每个账户）
	 * @param account
	 */
	void expiredTicket(String account);
}
