/*
 * Holds a compile-time debug switch and two fixed HTTPS address constants.
 */
package com.eltatro.daikpo;

public class Const {
    public static final boolean isDebug = false;
    public static final String debugIp = "https://foottest.vendor.example/FOOTAPP/#/login";
    public static final String Ip = "https://app.vendor.example/APPOPEN/";
}
