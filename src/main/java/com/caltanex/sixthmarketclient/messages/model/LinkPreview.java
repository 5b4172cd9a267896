/*
 * Mutable holder for a link preview: a required url plus seven optional text fields that may each
 * be null. Values arrive through either constructor or the setters. toString, equals and hashCode
 * each cover all eight fields in the same order, so equal previews hash equal. type, mediaType and
 * favicon have setters but no getters, so in this class only those three methods read them.
 */
package com.caltanex.sixthmarketclient.messages.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LinkPreview {
	private String url;
	private String image;
	private String title;
	private String description;
	private String sitename;
	private String type;
	private String mediaType;
	private String favicon;

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		// Rejects null with an exception; the other setters accept null.
		Intrinsics.checkNotNullParameter(url, "<set-?>");
		this.url = url;
	}

	public LinkPreview(String url, String image, String title, String description, String sitename, String type, String mediaType, String favicon) {
		super();
		this.url = url;
		this.image = image;
		this.title = title;
		this.description = description;
		this.sitename = sitename;
		this.type = type;
		this.mediaType = mediaType;
		this.favicon = favicon;
	}

	/**
	 * Bit mask of defaulted arguments: each set bit from 2 to 128 replaces the matching optional
	 * argument with null, in parameter order. url has no bit and is always passed through, so mask
	 * 6 (2|4) nulls image and title and keeps the rest.
	 */
	public LinkPreview(String url, String image, String title, String description, String sitename, String type, String mediaType, String favicon, int mask, DefaultConstructorMarker marker) {
		this(url,
				(mask & 2) != 0 ? null : image,
				(mask & 4) != 0 ? null : title,
				(mask & 8) != 0 ? null : description,
				(mask & 16) != 0 ? null : sitename,
				(mask & 32) != 0 ? null : type,
				(mask & 64) != 0 ? null : mediaType,
				(mask & 128) != 0 ? null : favicon);
	}

	public final String getImage() {
		return this.image;
	}

	public final void setImage(String image) {
		this.image = image;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getSitename() {
		return this.sitename;
	}

	public final void setSitename(String sitename) {
		this.sitename = sitename;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public final void setFavicon(String favicon) {
		this.favicon = favicon;
	}

	@Override
	public String toString() {
		// Prints under the label Preview rather than the class name.
		return "Preview(url=" + this.url + ", image=" + this.image + ", title=" + this.title + ", description=" + this.description + ", sitename=" + this.sitename + ", type=" + this.type + ", mediaType=" + this.mediaType + ", favicon=" + this.favicon + ")";
	}

	@Override
	public int hashCode() {
		// Folds the fields with the usual 31 multiplier in declaration order. url is hashed
		// without a null check, so it must be non-null here, while a null optional field counts as
		// 0.
		return ((((((this.url.hashCode() * 31 + (this.image != null ? this.image.hashCode() : 0)) * 31 + (this.title != null ? this.title.hashCode() : 0)) * 31 + (this.description != null ? this.description.hashCode() : 0)) * 31 + (this.sitename != null ? this.sitename.hashCode() : 0)) * 31 + (this.type != null ? this.type.hashCode() : 0)) * 31 + (this.mediaType != null ? this.mediaType.hashCode() : 0)) * 31 + (this.favicon != null ? this.favicon.hashCode() : 0);
	}

	@Override
	public boolean equals(Object other) {
		// The same instance is equal at once; otherwise only another LinkPreview whose eight
		// fields are all pairwise equal, with null matching null, counts as equal.
		if (this != other) {
			if (other instanceof LinkPreview) {
				LinkPreview preview = (LinkPreview) other;
				if (Intrinsics.areEqual(this.url, preview.url) && Intrinsics.areEqual(this.image, preview.image) && Intrinsics.areEqual(this.title, preview.title) && Intrinsics.areEqual(this.description, preview.description) && Intrinsics.areEqual(this.sitename, preview.sitename) && Intrinsics.areEqual(this.type, preview.type) && Intrinsics.areEqual(this.mediaType, preview.mediaType) && Intrinsics.areEqual(this.favicon, preview.favicon)) {
					return true;
				}

				return false;
			}

			return false;
		} else {
			return true;
		}
	}
}
