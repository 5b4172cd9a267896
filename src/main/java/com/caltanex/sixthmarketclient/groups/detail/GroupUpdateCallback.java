/*
 * Carries a post's pending values across an image upload by fixing them in final fields at
 * construction, so they can be passed on unchanged once the upload returns its string.
 */
package com.caltanex.sixthmarketclient.groups.detail;

import com.caltanex.common.models.w.LinkPreview;

import app.listeners.Base64Callback;

import java.util.List;

/**
 * Keeps the pending post until the image upload reports back. onResult then forwards all of
 * them, together with the returned string, to the activity's onImageUploaded.
 */
public final class GroupUpdateCallback implements Base64Callback {
  public final GroupDetailActivity activity;

  /**
   * These are raw Lists, so element types are not checked here and depend on what the caller
   * passes in.
   */
  public final List images;

  public final List encoded;

  public final String postId;

  public final String text;

  public final boolean allowComments;

  public final LinkPreview preview;

  public final List taggedAdverts;

  public final List taggedUsers;


  public GroupUpdateCallback(GroupDetailActivity activity, List images, List encoded, String postId, String text, boolean allowComments, LinkPreview preview, List taggedAdverts, List taggedUsers) {
    this.activity = activity;
    this.images = images;
    this.encoded = encoded;
    this.postId = postId;
    this.text = text;
    this.allowComments = allowComments;
    this.preview = preview;
    this.taggedAdverts = taggedAdverts;
    this.taggedUsers = taggedUsers;
  }

  @Override
  public final void onResult(String image) {
    // Arguments go out in constructor order with the upload result appended last. Nothing is
    // cleared, so a repeated call forwards the same values again.
    this.activity.onImageUploaded(this.images, this.encoded, this.postId, this.text, this.allowComments, this.preview, this.taggedAdverts, this.taggedUsers, image);
  }
}
