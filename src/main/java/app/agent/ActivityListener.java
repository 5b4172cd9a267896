/*
 * Times how long the application stays in the background. It keeps the moment of the last
 * background entry and logs the elapsed milliseconds on the next return, only when debug logging
 * is on.
 */
package app.agent;

import app.agent.listener.StateListener;
import app.agent.log.Logger;

/**
 * Notes when the application goes to the background and comes back, in the agent's log.
 */
public final class ActivityListener implements StateListener {

    private static final String logTag = Global.LOG_PREFIX + "ActivityListener";

    private long backgroundSince;

    @Override
    public void onEnterBackground() {
        // Recorded even with debug off, so turning debug on later still gives a true duration.
        backgroundSince = System.currentTimeMillis();
        if (Global.DEBUG)
            Logger.debug(logTag, Agent.appName + " in background");
    }

    @Override
    public void onEnterForeground() {
        // Zero means no background entry was seen, for example on the first start, so nothing is
        // logged. Background at 1000 and foreground at 3500 logs 2500 ms.
        if (Global.DEBUG && backgroundSince != 0)
            Logger.debug(logTag, String.format("%s back after %d ms", Agent.appName,
                    System.currentTimeMillis() - backgroundSince));
        // Resetting keeps a second foreground event without a background one from reporting a
        // stale interval.
        backgroundSince = 0;
    }
}
