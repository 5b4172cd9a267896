package com.caltanex.sixthmarketclient.messages.model;

/**
 * A media file of a message (SxcMessage.getMedia(), getImage(), getVideo()); null when the message
 * has none.
 */
public final class MediaAttachment {

	/** Where the file is served. */
	private String url;

	public final String getUrl() {
		return url;
	}
}
