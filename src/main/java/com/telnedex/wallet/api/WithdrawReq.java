/*
 * Request bean for withdrawal queries that is itself a Page of WithdrawExportInfo, so paging state
 * comes from the superclass and its own fields are filter strings. WalletMgrApi.listDepWith and
 * listExportInfos and the WalletWebMgr withdrawal listings take it, and three start/end pairs
 * bound the application, send and finish times.
 */
package com.telnedex.wallet.api;

import com.telnedex.common.Page;

import java.io.Serializable;

/**
 * Element type is WithdrawExportInfo, though WalletWebMgr.listWithdraw2 returns a Page of
 * WithdrawExportInfo2.
 */
public class WithdrawReq extends Page<WithdrawExportInfo> implements Serializable {
	/**
	 * Fixed at 1L, so adding or removing fields keeps the serialized stream compatible: a field
	 * absent from the stream is left at its default, which is null for these Strings.
	 */
	private static final long serialVersionUID = 1L;
	private String account;
	private String paymentno;
	private String bank_name;
	private String cellphone;
	private String name;
	private String type;
	private String status; // 提现状态
	/**
	 * Time bounds are kept as Strings and not parsed here, so their format is whatever the
	 * consumer expects.
	 */
	private String tradDateSta; // 申请开始时间
	private String tradDateEnd; // 申请结束时间
	private String operator; // 审批人
	private String drawedDateSta; // 发送开始时间
	private String drawedDateEnd; // 发送结束时间
	/**
	 * Finish-time range, in the same String form as the two ranges above.
	 */
	private String finished_dateSta;
	private String finished_dateEnd;
	
	public String getPaymentno() {
		return paymentno;
	}
	
	public void setPaymentno(String paymentno) {
		this.paymentno = paymentno;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTradDateSta() {
		return tradDateSta;
	}

	public void setTradDateSta(String tradDateSta) {
		this.tradDateSta = tradDateSta;
	}

	public String getTradDateEnd() {
		return tradDateEnd;
	}

	public void setTradDateEnd(String tradDateEnd) {
		this.tradDateEnd = tradDateEnd;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getDrawedDateSta() {
		return drawedDateSta;
	}

	public void setDrawedDateSta(String drawedDateSta) {
		this.drawedDateSta = drawedDateSta;
	}

	public String getDrawedDateEnd() {
		return drawedDateEnd;
	}

	public void setDrawedDateEnd(String drawedDateEnd) {
		this.drawedDateEnd = drawedDateEnd;
	}

	public String getFinished_dateSta() {
		return finished_dateSta;
	}

	public void setFinished_dateSta(String finished_dateSta) {
		this.finished_dateSta = finished_dateSta;
	}

	public String getFinished_dateEnd() {
		return finished_dateEnd;
	}

	public void setFinished_dateEnd(String finished_dateEnd) {
		this.finished_dateEnd = finished_dateEnd;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
	
	
}
