/*
 * Holds one reconciliation row: identifiers (reconNo, account, orderid), a date and three
 * descriptive codes as Strings, three Integer amounts, two Boolean outcomes and a remark. It is a
 * plain bean; every value is set separately and none is computed from another.
 */
package com.telnedex.wallet.api;

import java.io.Serializable;

/**
 * One reconciliation row: a figure as stored (old) against the figure rebuilt from the
 * records (new), in fen, and whether it was applied.
 */
public class ReconciliationInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String reconNo;
	private String account;
	private String reconDate;
	private String reconType;
	private String reconAttri;
	private String recomMode;
	private Integer oldAmount;
	private Integer newAmount;
	/**
	 * difAmount is stored, not derived. Nothing here computes it from oldAmount and newAmount or
	 * checks its sign, so the writer must keep it consistent with them.
	 */
	private Integer difAmount;
	/**
	 * Because isSame is a Boolean wrapper, its getter is getIsSame and the bean property is
	 * isSame; a primitive boolean read through isSame() would instead be seen as a property named
	 * same.
	 */
	private Boolean isSame;
	private Boolean isSuccess;
	private String orderid;
	private String remarks;

	public String getReconNo() {
		return reconNo;
	}

	public void setReconNo(String reconNo) {
		this.reconNo = reconNo;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getReconDate() {
		return reconDate;
	}

	public void setReconDate(String reconDate) {
		this.reconDate = reconDate;
	}

	public String getReconType() {
		return reconType;
	}

	public void setReconType(String reconType) {
		this.reconType = reconType;
	}

	public String getReconAttri() {
		return reconAttri;
	}

	public void setReconAttri(String reconAttri) {
		this.reconAttri = reconAttri;
	}

	public String getRecomMode() {
		return recomMode;
	}

	public void setRecomMode(String recomMode) {
		this.recomMode = recomMode;
	}

	/**
	 * The Integer amounts may be null, and unboxing one into an int throws NullPointerException,
	 * so check before comparing old and new.
	 */
	public Integer getOldAmount() {
		return oldAmount;
	}

	public void setOldAmount(Integer oldAmount) {
		this.oldAmount = oldAmount;
	}

	public Integer getNewAmount() {
		return newAmount;
	}

	public void setNewAmount(Integer newAmount) {
		this.newAmount = newAmount;
	}

	public Integer getDifAmount() {
		return difAmount;
	}

	public void setDifAmount(Integer difAmount) {
		this.difAmount = difAmount;
	}

	public Boolean getIsSame() {
		return isSame;
	}

	public void setIsSame(Boolean isSame) {
		this.isSame = isSame;
	}

	public Boolean getIsSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(Boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
}
