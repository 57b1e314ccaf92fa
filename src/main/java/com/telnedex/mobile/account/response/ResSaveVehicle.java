package com.telnedex.mobile.account.response;

import java.io.Serializable;

/**
 * SaveVehicle: done (an error otherwise).
 */
public class ResSaveVehicle implements Serializable {

	private static final long serialVersionUID = 1L;
}
