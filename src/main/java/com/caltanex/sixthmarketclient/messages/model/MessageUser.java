package com.caltanex.sixthmarketclient.messages.model;

/**
 * No members of its own; SxcMessage.d() returns it as the message's user.
 */
public final class MessageUser implements d.l.a.h.d.b_2 {
}
