package app.agent.conf;

/**
 * Whether the agent collects data.
 */
public enum DataCollectionMode {
    OFF,
    ENABLED
}
