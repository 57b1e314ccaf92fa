package com.telnedex.mobile.basic.response;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the Area command, filled from the insurer platform's resultInfo.
 */
public class ResArea implements Serializable{

	private static final long serialVersionUID = 1L;

	private List<Area> areas;

	public List<Area> getAreas() {
		return areas;
	}

	public void setAreas(List<Area> areas) {
		this.areas = areas;
	}

}
