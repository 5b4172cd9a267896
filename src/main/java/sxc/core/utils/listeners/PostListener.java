package sxc.core.utils.listeners;


/**
 * Opens a post given by its id (e.g. from a notification).
 */
public interface PostListener {
    void openPostById(String postId);
}
