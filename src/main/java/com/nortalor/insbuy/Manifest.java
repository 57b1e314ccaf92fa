/*
 * Holds the app's custom JPush message permission name as a string constant.
 */
package com.nortalor.insbuy;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.nortalor.insbuy.permission.JPUSH_MESSAGE";
	}
}
