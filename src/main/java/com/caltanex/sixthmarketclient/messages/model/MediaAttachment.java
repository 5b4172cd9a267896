package com.caltanex.sixthmarketclient.messages.model;

/**
 * Empty type; SxcMessage.getMedia() returns it or null.
 */
public final class MediaAttachment {
}
