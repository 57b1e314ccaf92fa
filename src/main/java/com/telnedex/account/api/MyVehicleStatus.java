package com.telnedex.account.api;

/**
 * Where a car stands: looked up only (Nobid), quoted (Quotation), insured (Paid).
 */
public enum MyVehicleStatus {
	Nobid, Quotation, Paid
}
