/*
 * Chat message model. Its id, author, text and creation time are exposed both through the
 * one-letter interface methods and through named getters. Optional reply, forward, media, voice,
 * link preview, file and admin parts stay null when absent.
 */
package com.caltanex.sixthmarketclient.messages.model;

import java.util.Date;

import kotlin.jvm.internal.DefaultConstructorMarker;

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
		// The numeric id as a decimal string, so messageId 42 gives "42".
		return String.valueOf(this.messageId);
	}

	@Override
	public String b() {
		// Always null; no field backs this value.
		return null;
	}

	@Override
	public String a() {
		// The same text that getText and getMessage return.
		return this.text;
	}

	@Override
	public MessageUser d() {
		return this.user;
	}

	@Override
	public Date c() {
		// Creation time; edit time is kept apart in editedAt.
		return this.createdAt;
	}

	/**
	 * Null until the message has been edited; the outgoing text holder shows its edited mark only
	 * when this is non-null.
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

	/**
	 * Name of the attached file; null for a plain text message.
	 */
	private String fileName;

	public final String getFileName() {
		return fileName;
	}

	/** The author, as d(). */
	public final MessageUser getUser() {
		return this.user;
	}

	public final String getText() {
		return this.text;
	}

	/** Link preview of a preview message. */
	private LinkPreview metadata;

	/** Text of an admin (channel event) message. */
	private String adminData;

	private String fileUrl;

	private String mimeType;

	private MediaAttachment image;

	private MediaAttachment video;

	public final LinkPreview getMetadata() {
		return metadata;
	}

	public final String getAdminData() {
		return adminData;
	}

	public final String getFileUrl() {
		return fileUrl;
	}

	public final String getMimeType() {
		return mimeType;
	}

	public final MediaAttachment getImage() {
		return image;
	}

	public final MediaAttachment getVideo() {
		return video;
	}

	/** The message text, as getText. */
	public final String getMessage() {
		return this.text;
	}

	/**
	 * Holds no state; the public constructor taking the marker only delegates to the private one,
	 * and the one instance sits in the static Companion field.
	 */
	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
}
