package com.telnedex.account.api;

import java.io.Serializable;

/**
 * The bank a card number belongs to, by the card's first digits (card BIN).
 */
public class BankTypeOcrInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cardBin;
	private String bankName;
	private String bankTypeNum;

	public String getCardBin() {
		return cardBin;
	}

	public void setCardBin(String cardBin) {
		this.cardBin = cardBin;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankTypeNum() {
		return bankTypeNum;
	}

	public void setBankTypeNum(String bankTypeNum) {
		this.bankTypeNum = bankTypeNum;
	}
}
