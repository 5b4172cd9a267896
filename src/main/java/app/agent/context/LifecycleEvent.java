package app.agent.context;

/**
 * The activity lifecycle events the agent records; toString gives the event name.
 */
public enum LifecycleEvent {
    onActivityCreate,
    onActivityPostCreate,
    onActivityStart,
    onActivityRestart,
    onActivityResume,
    onActivityPostResume,
    onActivityPause,
    onActivityStop,
    onActivityDestroy
}
