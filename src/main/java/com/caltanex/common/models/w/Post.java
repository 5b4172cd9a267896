/*
 * Gson model of a post with author, media, location and rating data, plus a DiffUtil callback. The
 * callback matches items by id and compares content with equals. equals checks only id,
 * description and hasRated, so changes to media, ratingsCnt or location are not seen as content
 * changes.
 */
package com.caltanex.common.models.w;

import androidx.recyclerview.widget.DiffUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

/**
 * Rappresenta un post all'interno della rete sociale.
 */
public class Post {

    @Expose
    @SerializedName("id")
    public Integer id;

    @Expose
    @SerializedName("description")
    public String description;
    

    @Expose
    @SerializedName("post_id")
    public Integer postId;

    @Expose
    @SerializedName("user")
    public User user;

    /**
     * Starts null, so code reading media must check for null first.
     */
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


    public static DiffUtil.ItemCallback<Post> DIFF_CALLBACK = new DiffUtil.ItemCallback<Post>() {
      @Override
      public boolean areContentsTheSame(Post oldItem, Post newItem) {
        return oldItem.equals(newItem);
      }
   
      @Override
      public boolean areItemsTheSame(Post oldItem, Post newItem) {
        // oldItem.id must be non-null. Integer.equals compares values, so ids 42 and 42 match even
        // as separate boxed objects.
        return oldItem.id.equals(newItem.id);
      }
    };

  /**
   * Expects obj to be a Post whose id is non-null; description and hasRated may be null.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    } else {
      Post obj2 = (Post) obj;
      if (obj2.id.equals(this.id) && Objects.equals(obj2.description, this.description)
          && Objects.equals(obj2.hasRated, this.hasRated)) {
        return true;
      } else {
        return false;
      }
    }
  }
}
