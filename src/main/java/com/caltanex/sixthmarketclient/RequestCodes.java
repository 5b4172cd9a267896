/*
 * Holds two fixed Integer request codes as public static constants.
 */
package com.caltanex.sixthmarketclient;

public final class RequestCodes {

    public static final Integer firstCode = 1566;
    public static final Integer secondCode = 52271;
}
