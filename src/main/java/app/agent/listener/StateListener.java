package app.agent.listener;

/**
 * Told when the application moves between foreground and background.
 */
public interface StateListener {

    void onEnterBackground();

    void onEnterForeground();
}
