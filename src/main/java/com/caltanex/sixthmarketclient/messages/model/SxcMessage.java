package com.caltanex.sixthmarketclient.messages.model;

import java.util.Date;

import h.e0.d.DefaultConstructorMarker;

/**
 * Chat message for the view holders; a(), c() and d() return text, creation date and user.
 */
public final class SxcMessage implements d.l.a.h.d.a, d.l.a.h.d.c_2.a, d.l.a.h.d.c_2 {

	public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

	private long messageId;

	private MessageUser user;

	private String text;

	private Reply reply;

	private Forward forward;

	private MediaAttachment media;

	private VoiceMessage voice;

	private Date editedAt;

	private Date createdAt;

	@Override
	public String getId() {
		// The numeric id is exposed as a decimal string, e.g. 42 becomes "42".
		return String.valueOf(this.messageId);
	}

	@Override
	public String b() {
		// Always null.
		return null;
	}

	@Override
	public String a() {
		return this.text;
	}

	@Override
	public MessageUser d() {
		return this.user;
	}

	@Override
	public Date c() {
		return this.createdAt;
	}

	/**
	 * Null means never edited; the text holder then hides its edited marker.
	 */
	public final Date getEditedAt() {
		return editedAt;
	}

	private String imageUrl;

	public final String getImageUrl() {
		return imageUrl;
	}

	private String translation;

	public final String getTranslation() {
		return translation;
	}

	public final Forward getForward() {
		return forward;
	}

	public final MediaAttachment getMedia() {
		return media;
	}

	public final Reply getReply() {
		return reply;
	}

	public final VoiceMessage getVoice() {
		return voice;
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
}
