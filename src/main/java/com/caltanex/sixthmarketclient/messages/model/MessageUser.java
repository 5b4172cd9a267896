package com.caltanex.sixthmarketclient.messages.model;

/**
 * No members of its own; SxcMessage.d() returns it as the message's user.
 */
public final class MessageUser implements d.l.a.h.d.b_2 {

	/** The sender's id, as the message list compares it with the signed-in user's. */
	private String id;

	@Override
	public String getId() {
		return this.id;
	}

	/** The sender's name as the incoming holders show it. */
	private String name;

	public String getName() {
		return this.name;
	}
}
