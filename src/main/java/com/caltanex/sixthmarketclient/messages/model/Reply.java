package com.caltanex.sixthmarketclient.messages.model;

/**
 * Empty type; SxcMessage.getReply() returns it or null.
 */
public final class Reply {
}
