package com.telnedex.mobile.basic.request;

import java.io.Serializable;

/**
 * One SmsQuotation entry as the app and the insurer platform exchange it.
 */
public class SmsQuotation implements Serializable{

	private static final long serialVersionUID = 1L;

	private String quotano;
	private String cellphone;

	public String getQuotano() {
		return quotano;
	}

	public void setQuotano(String quotano) {
		this.quotano = quotano;
	}

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

}
