package com.telnedex.mobile.basic.response;

import java.io.Serializable;

/**
 * Answer of the GetChannelProportion command, filled from the insurer platform's resultInfo.
 */
public class ResGetChannelProportion implements Serializable{

	private static final long serialVersionUID = 1L;


}
