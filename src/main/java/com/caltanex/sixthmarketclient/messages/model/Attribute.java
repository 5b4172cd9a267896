/*
 * Read-only name and value pair; both fields have getters and no setters.
 */
package com.caltanex.sixthmarketclient.messages.model;

public final class Attribute {
	private String name;
	private String value;

	public final String getName() {
		return this.name;
	}

	public final String getValue() {
		return this.value;
	}

}
