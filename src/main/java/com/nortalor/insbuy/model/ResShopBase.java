/*
 * Serializable wrapper around one ShopBaseInfo, which is read and replaced through its getter and
 * setter.
 */
package com.nortalor.insbuy.model;

import java.io.Serializable;

public class ResShopBase implements Serializable{
	private ShopBaseInfo shopBase;

	public ShopBaseInfo getShopBase() {
		return shopBase;
	}

	public void setShopBase(ShopBaseInfo shopBase) {
		this.shopBase = shopBase;
	}

}
