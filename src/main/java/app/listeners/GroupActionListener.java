/*
 * Two callbacks: one gets a response body, a fromServer flag and an ApiCallback, the other a
 * GroupCard.
 */
package app.listeners;

import com.caltanex.common.models.w.GroupCard;

public interface GroupActionListener {
    void onServerResponse(String body, boolean fromServer, ApiCallback thanksCallback);

    void onServerCallsFinished(GroupCard groupCard);
}
