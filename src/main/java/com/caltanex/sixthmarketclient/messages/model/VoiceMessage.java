package com.caltanex.sixthmarketclient.messages.model;

/**
 * Empty type; SxcMessage.getVoice() returns it or null.
 */
public final class VoiceMessage {
}
