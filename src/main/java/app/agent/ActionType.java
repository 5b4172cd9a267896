package app.agent;

/**
 * Kind of a recorded action: the first display of an activity, a display again, or the
 * application start.
 */
public enum ActionType {
    DISPLAY,
    REDISPLAY,
    APP_START
}
