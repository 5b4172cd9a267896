package com.caltanex.sixthmarketclient.messages.model;

/**
 * Empty type; SxcMessage.getVoice() returns it or null.
 */
public final class VoiceMessage {

	/** Address of the recorded audio, which the voice holders play. */
	private String url;

	public final String getUrl() {
		return url;
	}
}
