/*
 * Callback with a single method receiving a Bulletin, so a lambda can implement it.
 */
package app.listeners;

import com.caltanex.common.models.billing.Bulletin;

public interface ItemAddListener {
    void onItemAdd(Bulletin bulletin);
}
