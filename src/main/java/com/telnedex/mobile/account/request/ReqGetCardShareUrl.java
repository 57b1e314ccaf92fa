package com.telnedex.mobile.account.request;

import com.telnedex.common.gateway.Parameter;

/**
 * GetCardShareUrl: the address to share a business card.
 */
public class ReqGetCardShareUrl extends Parameter {

	private static final long serialVersionUID = 1L;

	private String cardId;

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
}
