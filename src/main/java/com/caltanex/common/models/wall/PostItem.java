package com.caltanex.common.models.wall;

import com.caltanex.common.models.w.FeedPost;

/**
 * A post on a club's wall, as FeedPost holds it.
 */
public class PostItem extends FeedPost {
}
