package com.telnedex.library;

/**
 * Values the screens share while the app runs: the signed-in account, its partner and password,
 * the start time and the app's version name.
 */
public class Constants {

    public static String ACCOUNT;

    public static String PARTNER;

    public static String PASSWORD;

    public static String STARTTIME;

    public static String VERSION_NAME = "";
}
