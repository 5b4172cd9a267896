/*
 * Callback with a single method receiving an Address, so a lambda can implement it.
 */
package app.listeners;

import com.caltanex.common.models.t.Address;

public interface TagListener2 {
    void onTag(Address address);
}
