package com.telnedex.account.api;

/**
 * A user's sex.
 */
public enum Gender {
	Male, Female
}
