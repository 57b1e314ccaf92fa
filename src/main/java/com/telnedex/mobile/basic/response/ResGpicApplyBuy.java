package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * Answer of the GpicApplyBuy command, filled from the insurer platform's resultInfo.
 */
public class ResGpicApplyBuy implements Serializable{

	private static final long serialVersionUID = 1L;


}
