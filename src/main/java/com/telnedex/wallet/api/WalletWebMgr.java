/*
 * Web-side management contract: deposit and withdrawal listings driven by request beans,
 * withdrawal approval status changes, wallet sums over a Date range, and surrender records.
 * listDeposit and listWithdraw2 return Page results, while listWithdraw and listWithdraw3 return
 * plain Lists.
 */
package com.telnedex.wallet.api;

import com.telnedex.common.Page;

import java.util.Date;
import java.util.List;

public interface WalletWebMgr {

	public Page<DepositExtInfo> listDeposit(DepoistReq depoistReq);
	/** 易付宝提现列表*/
	public List<WithdrawExportInfo2> listWithdraw(WithdrawReq withdrawReq);
	/** 货到付款提现列表*/
	public Page<WithdrawExportInfo2> listWithdraw2(WithdrawReq withdrawReq);
	/** 退款导出*/
	public List<WithdrawExportInfo2> listWithdraw3(String starttime);
	/** 修改提现审批状态*/
	public Boolean changeWithdrawStatus(String paymentno,String status,String drawType,String account,String bank_name,String operator);

	/**
	 * Time filter passed as a String.
	 */
	public List<DepoistInfo> getLastDepoistInfoByTime(String time) ;

	public List<WalletSumInfo> listWalletSumInfo(Date startTime, Date endTime) ;

	public Page<SurrenderInfo> listSurrenderInfo(SurrenderReq surrenderReq);

	public SurrenderInfo updateSurrenderInfo(SurrenderInfo surrenderInfo);

	public SurrenderInfo getSurrenderInfo(String surrenderNo);
}
