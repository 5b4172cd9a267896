/*
 * Tracks every lifecycle action that is still open, so that closeAll can end them all in one call.
 * A shared list is guarded by its own lock. Actions add themselves on creation and remove
 * themselves when they close.
 */
package app.agent;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the actions that are open, so they can all be closed at once.
 */
public final class ActionRegistry {

    private static final List<DashboardListener> open = new ArrayList<>();

    private ActionRegistry() {
    }

    static void register(DashboardListener action) {
        synchronized (open) {
            open.add(action);
        }
    }

    static void unregister(DashboardListener action) {
        synchronized (open) {
            open.remove(action);
        }
    }

    public static void closeAll() {
        List<DashboardListener> all;
        synchronized (open) {
            // Copying under the lock lets close remove its action from the open list while the
            // loop walks the copy. Looping over the open list itself would throw
            // ConcurrentModificationException.
            all = new ArrayList<>(open);
        }
        for (DashboardListener action : all) {
            action.close();
        }
    }
}
