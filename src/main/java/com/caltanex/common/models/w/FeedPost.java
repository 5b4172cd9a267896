/*
 * Models a social feed post read from JSON, with a DiffUtil callback for list adapters and a
 * helper that picks the first media content. The callback matches items by id and compares content
 * through description, hasRated, media, commentsCnt and ratingsCnt. equals and hashCode use only
 * id, description and hasRated, so two posts can be equal yet have different content for the
 * callback.
 */
package com.caltanex.common.models.w;

import androidx.recyclerview.widget.DiffUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Rappresenta un post all'interno della rete sociale.
 */
public class FeedPost implements Serializable, Cloneable {

  /**
   * A fixed serialVersionUID keeps Java-serialized instances readable after compatible changes to
   * the class.
   */
  private static final long serialVersionUID = -4577871086338083940L;

  @Expose
  @SerializedName("id")
  public Integer id = 0;

  @Expose
  @SerializedName("description")
  public String description = "";

  @Expose
  @SerializedName("media")
  public List<Media> media = null;

  @Expose
  @SerializedName("published_at")
  public String publishedAt;

  @Expose
  @SerializedName("location")
  public Integer location;

  @Expose
  @SerializedName("location_id")
  public Integer locationId;

  @Expose
  @SerializedName("has_rated")
  public Boolean hasRated;

  @Expose
  @SerializedName("ratings_cnt")
  public Integer ratingsCnt;

  @Expose
  @SerializedName("tagged_friends_info")
  public List<TaggedFriend> taggedFriendsInfo = null;

  @Expose
  @SerializedName("comments_cnt")
  public Integer commentsCnt;

  @Expose
  @SerializedName("user")
  public User user;

  @Expose
  @SerializedName("is_comment_allowed")
  public Boolean isCommentAllowed;

  public String groupId;

  /**
   * Content comparison tolerates null hasRated, media, commentsCnt and ratingsCnt.
   * media uses List.equals, so both element order and Media.equals count.
   */
  public static DiffUtil.ItemCallback<FeedPost> DIFF_CALLBACK = new DiffUtil.ItemCallback<FeedPost>() {
    @Override
    public boolean areContentsTheSame(FeedPost oldItem, FeedPost newItem) {
      return oldItem.description.equals(newItem.description) && Objects.equals(oldItem.hasRated,
          newItem.hasRated) && Objects.equals(oldItem.media, newItem.media)
          && Objects.equals(oldItem.commentsCnt, newItem.commentsCnt) && Objects.equals(
          oldItem.ratingsCnt, newItem.ratingsCnt);
    }

    @Override
    public boolean areItemsTheSame(FeedPost oldItem, FeedPost newItem) {
      // oldItem.id must be non-null. Integer.equals compares values, so two posts with id 7 match
      // even as separate boxed objects.
      return oldItem.id.equals(newItem.id);
    }
  };

  /**
   * Requires media to be non-null. Returns element 0 of the content array of the first Media whose
   * hasContent() is true, or null when none is.
   */
  public MediaContent getFirstMediaContent() {
    for (Media m : media) {
      if (m.hasContent()) {
        return m.content[0];
      }
    }
    return null;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    } else {
      // Callers must pass a non-null FeedPost; the three fields are then compared null-safely.
      FeedPost obj2 = (FeedPost) obj;
      return Objects.equals(obj2.id, this.id) && Objects.equals(obj2.description, this.description)
          && Objects.equals(obj2.hasRated, this.hasRated);
    }
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, so equal posts hash equally; media and
    // the counters do not affect the hash.
    return Objects.hash(id, description, hasRated);
  }
}
