package app.agent.context;

import app.agent.conf.DataCollectionMode;

/**
 * Describes where an action runs: whether it belongs to the UI and whether it may be grouped with
 * other actions. The data collection mode is shared by all actions.
 */
public final class ActivityContext {

    private static volatile DataCollectionMode dataCollectionMode = DataCollectionMode.OFF;

    public final boolean userInterface;

    public final boolean groupable;

    private ActivityContext(boolean userInterface, boolean groupable) {
        this.userInterface = userInterface;
        this.groupable = groupable;
    }

    public static ActivityContext obtain(boolean userInterface, boolean groupable) {
        return new ActivityContext(userInterface, groupable);
    }

    public static void setDataCollectionMode(DataCollectionMode mode) {
        dataCollectionMode = mode;
    }
}
