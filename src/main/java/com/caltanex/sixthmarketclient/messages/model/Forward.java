/*
 * Empty type that SxcMessage holds and returns through getForward.
 */
package com.caltanex.sixthmarketclient.messages.model;

public final class Forward {
}
