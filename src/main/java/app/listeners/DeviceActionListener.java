/*
 * Callback with a single method taking a DeviceSession, so a lambda can implement it.
 */
package app.listeners;

import com.caltanex.common.models.session.DeviceSession;

public interface DeviceActionListener {

    void onConnectSession(DeviceSession session);
}
