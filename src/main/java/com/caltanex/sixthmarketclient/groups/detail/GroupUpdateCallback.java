package com.caltanex.sixthmarketclient.groups.detail;

import com.caltanex.common.models.w.LinkPreview;

import app.listeners.Base64Callback;

import java.util.List;

/**
 * Keeps the pending group edits until the image upload reports back. onResult then forwards all of
 * them, together with the returned string, to the activity's onImageUploaded.
 */
public final class GroupUpdateCallback implements Base64Callback {
  public final GroupDetailActivity activity;

  public final List members;

  public final List requests;

  public final String groupName;

  public final String description;

  public final boolean isPrivate;

  public final LinkPreview groupInfo;

  public final List admins;

  public final List moderators;


  public GroupUpdateCallback(GroupDetailActivity activity, List members, List requests, String groupName, String description, boolean isPrivate, LinkPreview groupInfo, List admins, List moderators) {
    this.activity = activity;
    this.members = members;
    this.requests = requests;
    this.groupName = groupName;
    this.description = description;
    this.isPrivate = isPrivate;
    this.groupInfo = groupInfo;
    this.admins = admins;
    this.moderators = moderators;
  }

  @Override
  public final void onResult(String it) {
    this.activity.onImageUploaded(this.members, this.requests, this.groupName, this.description, this.isPrivate, this.groupInfo, this.admins, this.moderators, it);
  }
}
