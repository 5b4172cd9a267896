package app.dialog.common.callback;

import com.caltanex.common.models.session.DeviceSession;

/**
 * Removes a device session the user picked.
 */
public interface DeviceActionListener {
    void deleteDevice(DeviceSession session);
}
