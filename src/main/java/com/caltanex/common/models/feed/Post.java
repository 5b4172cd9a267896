package com.caltanex.common.models.feed;

/**
 * A post of the dashboard feed, as profile2.Post holds it.
 */
public class Post extends com.caltanex.common.models.profile2.Post {
}
