/*
 * Serializable holder for a Product command answer: a list of products plus one install address,
 * each set and read through plain getters and setters with no checks.
 */
package com.telnedex.mobile.basic.response;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the Product command, filled from the insurer platform's resultInfo.
 */
public class ResProduct implements Serializable{

	private static final long serialVersionUID = 1L;

	private List<Product> products;
	/**
	 * Stored as an unchecked string; it stays null until setInstallUrl runs.
	 */
	private String installUrl;

	public List<Product> getProducts() {
		return products;
	}

	public void setProducts(List<Product> products) {
		this.products = products;
	}

	public String getInstallUrl() {
		return installUrl;
	}

	public void setInstallUrl(String installUrl) {
		this.installUrl = installUrl;
	}

}
