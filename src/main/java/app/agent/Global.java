package app.agent;

/**
 * Settings shared by the agent's lifecycle classes: the debug-log switch and the tag prefix.
 */
public final class Global {

    /** When true the lifecycle classes write their debug lines. */
    public static volatile boolean DEBUG = false;

    /** Put in front of every log tag of the agent. */
    public static final String LOG_PREFIX = "caltanex.";

    private Global() {
    }
}
