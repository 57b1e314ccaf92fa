package com.nortalor.insbuy.model;

import java.io.Serializable;

/**
 * A picture the policy page asks for (kitapps://preOrder/imageInfo/add?param=…): its kind
 * (driverCard, driveVhlCard, purchasePrice, appInfo, inspectVhlInfo, insured, certificate,
 * policied) and the name the page shows it under.
 */
public class ImgModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String imgtype;
	private String name;

	public String getImgtype() {
		return imgtype;
	}

	public void setImgtype(String imgtype) {
		this.imgtype = imgtype;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
