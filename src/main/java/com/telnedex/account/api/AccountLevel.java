package com.telnedex.account.api;

/**
 * A member's level, from Level0 (new) to Level9, reached by points (parameter.properties Level1..Level9).
 */
public enum AccountLevel {
	Level0, Level1, Level2, Level3, Level4, Level5, Level6, Level7, Level8, Level9
}
