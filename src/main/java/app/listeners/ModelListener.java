/*
 * Four callbacks, each receiving the Post affected: add, update, remove and synced.
 */
package app.listeners;

import com.caltanex.common.models.feed.Post;

public interface ModelListener {
    void onModelAdd(Post post);
    void onModelUpdate(Post post);
    void onModelRemove(Post post);
    void onModelSynced(Post post);
}
