package com.telnedex.mobile.account.response;

import java.io.Serializable;

/**
 * DelVehicle: done (an error otherwise).
 */
public class ResDelVehicle implements Serializable {

	private static final long serialVersionUID = 1L;
}
