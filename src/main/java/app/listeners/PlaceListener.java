/*
 * Callback with a single method receiving a PostItem, so a lambda can implement it.
 */
package app.listeners;

import com.caltanex.common.models.wall.PostItem;

public interface PlaceListener {
    void onParentReceived(PostItem post);
}
