package app.dialog;

/**
 * name() returns these lowercase names as written; renaming changes that text.
 */
public enum FeedItemType {
    /**
     * Dashboard Post Item.
     */
    dashboard_post,

    /**
     * Dashboard Comment Item.
     */
    dashboard_post_comment
}
